/*
 * Describes one rectangular area item by its top-left and bottom-right corners, given as Double
 * latitude and longitude. It also holds an attribute, a time window as strings, speed limits, and
 * a name with a separately stored length. Nothing here orders the corners or ties areaNameLen to
 * areaName.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 矩形区域项
 */
@Data
public class RectangleArea implements Serializable {

    /**
     * Fixes the serialization version. Changing it breaks deserialization of instances written
     * with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 区域ID
     */
    private Integer areaId;

    /**
     * 区域属性
     */
    private Integer areaProperty;

    /**
     * 左上点纬度
     */
    private Double leftTopLatitude;

    /**
     * 左上点经度
     */
    private Double leftTopLongitude;

    /**
     * 右下点纬度
     */
    private Double rightBottomLatitude;

    /**
     * 右下点经度
     */
    private Double rightBottomLongitude;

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
    private Integer areaNameLen;

    /**
     * 区域名称
     */
    private String areaName;
}
