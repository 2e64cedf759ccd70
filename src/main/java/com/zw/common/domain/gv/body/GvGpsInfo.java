package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为带位置点的通用报告(+RESP:GTFRI、GTERI、GTEPS、GTIDN、GTCTN、GTGCR、GTSTT等)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GvGpsInfo extends AlarmConfiguration {

    /**
     * 报告次数
     */
    private String reportCount;

    /**
     * 状态
     */
    private String state;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * ERI掩码
     */
    private String ERIMask;

    /**
     * 外部电源状态
     */
    private String externalPowerSupply;

    /**
     * 工时计数
     */
    private String hourMeterCount;

    /**
     * 模拟输入1
     */
    private String analogInput1;

    /**
     * 模拟输入2
     */
    private String analogInput2;

    /**
     * 备用电池电量百分比
     */
    private String backupBatteryPercentage;

    /**
     * 设备状态
     */
    private String deviceStatus;

    /**
     * 串口设备类型
     */
    private String UARTDeviceType;

    /**
     * 串口设备数据
     */
    private String UARTDeviceData;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 主串口设备
     */
    private String mainUARTDevice;

    /**
     * 保留
     */
    private String reserved4;

    /**
     * 保留
     */
    private String reserved5;

    /**
     * 保留
     */
    private String reserved6;

    /**
     * 保留
     */
    private String reserved7;

    /**
     * 外部电源电压
     */
    private String externalPowerVoltage;

    /**
     * IO数据口状态
     */
    private String ioStatus;

    /**
     * 来电号码
     */
    private String callNumber;

    /**
     * 报警类型
     */
    private String alarmType;

    /**
     * 光照强度
     */
    private String lightLevel;
}
