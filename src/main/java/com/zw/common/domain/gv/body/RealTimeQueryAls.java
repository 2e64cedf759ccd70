package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:指令配置(+RESP:GTALS)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryAls extends GvReport {

    /**
     * 子AT指令
     */
    private String subATCommand;

    /**
     * 模式
     */
    private String mode;

    /**
     * 丢弃未定位点
     */
    private String discardNoFix;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 时段使能
     */
    private String periodEnable;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 检测间隔
     */
    private String checkInterval;

    /**
     * 发送间隔
     */
    private String sendInterval;

    /**
     * 距离
     */
    private String distance;

    /**
     * 总里程
     */
    private String mileage;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 拐点补传
     */
    private String cornerReport;

    /**
     * 熄火上报间隔
     */
    private String IGFReportInterval;

    /**
     * ERI掩码
     */
    private String ERIMask;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;

    /**
     * 保留
     */
    private String reserved5;
}
