/*
 * Holds a terminal registration body: province and city IDs, maker, model and terminal ID strings,
 * plate colour and a vehicle identifier. venderName holds the maker ID, deviceType the model
 * string, and deviceImei the terminal ID.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端注册 0x0100
 */
@Data
public class Register implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 省域ID
     */
    private Integer provinceId;

    /**
     * 市县域ID
     */
    private Integer cityId;

    /**
     * 制造商ID
     */
    private String venderName;

    /**
     * 终端型号
     */
    private String deviceType;

    /**
     * 终端ID
     */
    private String deviceImei;

    /**
     * 车牌颜色
     */
    private Integer plateColor;

    /**
     * 车辆标识
     */
    private String plateLicense;
}
