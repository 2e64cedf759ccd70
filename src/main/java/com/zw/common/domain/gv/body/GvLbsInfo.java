package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为基站信息报告(+RESP:GTGSM、GTLBS)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GvLbsInfo extends GvReport {

    /**
     * 定位类型
     */
    private String fixType;

    /**
     * 基站列表(当前基站+相邻基站)
     */
    private List<GpsGvLbs> lbs;

    /**
     * 触发类型
     */
    private String triggerType;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 电池电量百分比
     */
    private String batteryPercentage;

    /**
     * 光照强度
     */
    private String lightLevel;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 扩展组件掩码
     */
    private String extendComponentMask;

    /**
     * GSM信号强度
     */
    private String csqrssi;

    /**
     * GSM误码率
     */
    private String csqber;

    /**
     * 卫星数
     */
    private String satellites;

    /**
     * 报告次数
     */
    private String reportCount;

    /**
     * 最大次数
     */
    private String maxCount;
}
