/*
 * Holds one decoded Tianhe position report as a T808MsgBody, so it travels where 808 bodies do.
 * Coordinates come in pairs, converted and original. Times are yyMMddHHmmss strings, speed is in
 * km/h and mileage in km, with status, alarm, reserved and recorder fields kept as received.
 */
package com.zw.common.domain.th.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 天禾位置信息
 */
@Data
public class ThLocation implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 设备号(上线标识)
     */
    private String topic;

    /**
     * 设备IMEI
     */
    private String imei;

    /**
     * 定位时间 yyMMddHHmmss
     */
    private String time;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadTime;

    /**
     * 纬度(转换后)
     */
    private Double latitude;

    /**
     * 经度(转换后)
     */
    private Double longitude;

    /**
     * 原始纬度
     */
    private Double originalLatitude;

    /**
     * 原始经度
     */
    private Double originalLongitude;

    /**
     * 定位方式
     */
    private Integer locationType;

    /**
     * 速度 km/h
     */
    private Double speed;

    /**
     * 方向
     */
    private Integer direction;

    /**
     * 里程 km
     */
    private Double mileage;

    /**
     * 温度
     */
    private Double temperature;

    /**
     * 车辆状态
     */
    private Long vehicleStatus;

    /**
     * 用户报警标志
     */
    private String userAlarmFlagS;

    /**
     * 预留
     */
    private String keep;

    /**
     * 预留1
     */
    private Integer keep1;

    /**
     * 记录仪状态
     */
    private String record;
}
