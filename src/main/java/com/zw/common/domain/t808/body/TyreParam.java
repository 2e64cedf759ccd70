/*
 * Carries tyre-pressure monitoring settings as boxed fields, so an unset value stays null instead
 * of becoming zero. Two byte arrays hold the reserved bytes. Lombok's generated equals and
 * hashCode compare those arrays by content, and its toString prints their elements. The class
 * implements Serializable directly rather than T808MsgBody.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 胎压监测参数
 */
@Data
public class TyreParam implements Serializable {

    /**
     * Set explicitly, so adding a field does not by itself stop older serialized instances from
     * being read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 补偿使能
     */
    private Integer compensatingEnable;

    /**
     * 平滑系数
     */
    private Integer smoothing;

    /**
     * 自动上传时间
     */
    private Integer automaticUploadTime;

    /**
     * 补偿系数K
     */
    private Integer compensationFactorK;

    /**
     * 补偿系数B
     */
    private Integer compensationFactorB;

    /**
     * 保留项1
     */
    private byte[] keep1;

    /**
     * 轮胎数
     */
    private Integer number;

    /**
     * 轮胎规格型号
     */
    private String tyreNumber;

    /**
     * 胎压单位
     */
    private Integer unit;

    /**
     * 正常胎压值
     */
    private Integer pressure;

    /**
     * 胎压不平衡门限
     */
    private Integer pressureThreshold;

    /**
     * 慢漏气门限
     */
    private Integer slowLeakThreshold;

    /**
     * 低压阈值
     */
    private Integer lowPressure;

    /**
     * 高压阈值
     */
    private Integer heighPressure;

    /**
     * 高温阈值
     */
    private Integer highTemperature;

    /**
     * 电压阈值
     */
    private Integer electricityThreshold;

    /**
     * 定时上报时间间隔
     */
    private Integer uploadTime;

    /**
     * 保留项2
     */
    private byte[] keep2;
}
