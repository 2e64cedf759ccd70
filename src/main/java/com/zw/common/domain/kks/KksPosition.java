/*
 * Holds the position fields shared by KKS location and alarm bodies; subclasses add their own
 * data. Coordinates are kept both converted and as received, and status is stored as a Long
 * holding the status bits.
 */
package com.zw.common.domain.kks;

import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 康凯斯定位信息与报警共有的位置字段
 */
@Data
public class KksPosition implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 定位时间 yyMMddHHmmss
     */
    private String time;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadTime;

    /**
     * 卫星数
     */
    private Integer satelliteNumber;

    /**
     * 纬度(转换后, 百万分之一度)
     */
    private Double latitude;

    /**
     * 经度(转换后, 百万分之一度)
     */
    private Double longitude;

    /**
     * 原始纬度(度)
     */
    private Double originalLatitude;

    /**
     * 原始经度(度)
     */
    private Double originalLongitude;

    /**
     * 定位方式
     */
    private Integer locationType;

    /**
     * 速度 km/h
     */
    private Integer speed;

    /**
     * 方向
     */
    private Double direction;

    /**
     * 状态(解码后为808状态位)
     */
    private Long status;

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * The int overload lets callers pass an int status directly. deserialize = false keeps
     * fastjson on the Long setter when parsing, so the two overloads do not compete.
     */
    @JSONField(deserialize = false)
    public void setStatus(int status) {
        this.status = (long) status;
    }
}
