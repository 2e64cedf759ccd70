package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为内置备用电池低电报警(+RESP:GTBPL)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LowInternalBackupBatteryElectricAlarm extends GvReport {

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 电池电量百分比
     */
    private String batteryVoltagePercent;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 保留
     */
    private String reserved3;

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

    /**
     * 备用电池电压
     */
    private String backupBatteryVCC;
}
