/*
 * Adds KKS location data to the shared KKS position fields: cell-tower codes, ACC, report mode,
 * real-time or re-sent flag, mileage, signal, alarm, IMEI and attached data. The ACC field also
 * accepts an "acc" key when fastjson parses JSON, and equality includes the inherited fields.
 */
package com.zw.common.domain.kks;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.annotation.JSONField;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 康凯斯定位信息(GPS定位包或LBS换算的位置)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KksGpsInfo extends KksPosition {
    private static final long serialVersionUID = 1L;

    /**
     * 国家代号
     */
    private Integer MCC;

    /**
     * 移动网号
     */
    private Integer MNC;

    /**
     * 位置区码
     */
    private Integer LAC;

    /**
     * 基站编号
     */
    private Integer cellID;

    /**
     * ACC状态
     */
    @JSONField(alternateNames = {"acc"})
    private Integer ACC;

    /**
     * 数据上报模式
     */
    private Integer reportingModel;

    /**
     * 实时/补传: 0 实时, 1 补传
     */
    private Integer supplements;

    /**
     * 里程 km
     */
    private Double mileage;

    /**
     * 信号强度
     */
    private Integer signalStrength;

    /**
     * 报警
     */
    private Integer alarm;

    /**
     * 终端IMEI
     */
    private String imei;

    /**
     * 附加信息
     */
    private JSONArray gpsAttachInfoList;
}
