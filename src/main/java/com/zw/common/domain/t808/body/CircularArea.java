/*
 * Describes one circular area item. It holds centre coordinates as Double, a radius in metres, a
 * time window as strings, speed limits, and a name with a separately stored length. It implements
 * Serializable directly instead of the message body interface, so it is an item type and not a
 * message body.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 圆形区域项
 */
@Data
public class CircularArea implements Serializable {

    /**
     * Fixes the serialization version. Changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 区域ID
     */
    private Integer circleAreaId;

    /**
     * 区域属性
     */
    private Integer circleAreaProperty;

    /**
     * 中心点纬度
     */
    private Double centerLatitude;

    /**
     * 中心点经度
     */
    private Double centerLongitude;

    /**
     * 半径(米)
     */
    private Integer radius;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 最高速度
     */
    private Integer maxSpeed;

    /**
     * 超速持续时间
     */
    private Integer overSpeedLastTime;

    /**
     * 夜间最高速度
     */
    private Integer nightMaxSpeed;

    /**
     * 区域名称长度
     */
    private Integer nameLen;

    /**
     * 区域名称
     */
    private String name;
}
