/*
 * Holds one vehicle position fix as a serializable Lombok data object, used here as the gnssData
 * of TakePhotosAck. The time appears twice, as separate year-to-second integers and as the GPSTime
 * string, and nothing in the class keeps the two in step. Alongside the encrypt flag, coordinates,
 * two speeds, mileage, heading, altitude, state and three alarm words, it keeps dataLength and the
 * raw gnssData bytes as independent fields, so a caller filling one must set the other.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 车辆定位信息
 */
@Data
public class VehicleGps implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否加密
     */
    private Integer excrypt;

    /**
     * 年
     */
    private Integer year;

    /**
     * 月
     */
    private Integer month;

    /**
     * 日
     */
    private Integer day;

    /**
     * 时
     */
    private Integer hour;

    /**
     * 分
     */
    private Integer minute;

    /**
     * 秒
     */
    private Integer second;

    /**
     * 定位时间
     */
    private String GPSTime;

    /**
     * 经度(百万分之一度)
     */
    private Double lon;

    /**
     * 纬度(百万分之一度)
     */
    private Double lat;

    /**
     * 卫星定位速度
     */
    private Integer vec1;

    /**
     * 行驶记录速度
     */
    private Integer vec2;

    /**
     * 车辆当前总里程
     */
    private Long vec3;

    /**
     * 方向
     */
    private Integer direction;

    /**
     * 海拔
     */
    private Integer altitude;

    /**
     * 车辆状态
     */
    private Long state;

    /**
     * 报警状态1
     */
    private Long alarm1;

    /**
     * 报警状态2
     */
    private Long alarm2;

    /**
     * 报警状态3
     */
    private Long alarm3;

    /**
     * 定位数据长度
     */
    private Integer dataLength;

    /**
     * 定位数据
     */
    private byte[] gnssData;
}
