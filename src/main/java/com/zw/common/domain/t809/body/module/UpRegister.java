/*
 * Holds a vehicle registration upload as a Lombok data object typed as MainModule. All eleven
 * fields are strings: the platform, the terminal maker, model, number and SIM, the province and
 * city, the line, the company and sub-company, and the VIN, so any numeric codes stay as text.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 上传车辆注册信息
 */
@Data
public class UpRegister implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 平台唯一编码
     */
    private String platformId;

    /**
     * 车载终端厂商唯一编码
     */
    private String producerId;

    /**
     * 车载终端型号
     */
    private String terminalModelType;

    /**
     * 车载终端编号
     */
    private String terminalId;

    /**
     * 车载终端SIM卡号
     */
    private String terminalSimcode;

    /**
     * 省域ID
     */
    private String provinceId;

    /**
     * 市县域ID
     */
    private String cityId;

    /**
     * 线路号
     */
    private String lineNo;

    /**
     * 企业ID
     */
    private String companyId;

    /**
     * 分公司ID
     */
    private String subCompanyId;

    /**
     * 车架号
     */
    private String vin;
}
