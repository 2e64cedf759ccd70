package com.zw.common.domain.th.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 天禾登录(文本协议 *厂商,IMEI,V1,时间,定位状态,纬度,N/S,经度,E/W,速度,方向,日期,车辆状态#)
 */
@Data
public class ThLogin implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 厂商
     */
    private String oem;

    /**
     * 设备IMEI
     */
    private String imei;

    /**
     * 指令类型
     */
    private String v1;

    /**
     * 时间 HHmmss
     */
    private String gtm;

    /**
     * 定位状态 A/V
     */
    private String s;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 纬度半球 N/S
     */
    private String d;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 经度半球 E/W
     */
    private String g;

    /**
     * 速度
     */
    private String speed;

    /**
     * 方向
     */
    private String direction;

    /**
     * 日期 ddMMyy
     */
    private String date;

    /**
     * 车辆状态
     */
    private String vehicle_status;
}
