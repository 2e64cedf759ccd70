package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为内置备用电池低电报警(+RESP:GTBPL)
 */
@Data
public class LowInternalBackupBatteryElectricAlarm {

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 设备名称
     */
    private String deviceName;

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
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;

    /**
     * 备用电池电压
     */
    private String backupBatteryVCC;
}
