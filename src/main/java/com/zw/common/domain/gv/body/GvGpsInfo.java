package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;

/**
 * 移为带位置点的通用报告(+RESP:GTFRI、GTERI、GTEPS、GTIDN、GTCTN、GTGCR、GTSTT等)
 */
@Data
public class GvGpsInfo {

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
     * 报告ID
     */
    private String reportID;

    /**
     * 报告类型
     */
    private String reportType;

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
    private String batteryPercentage;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;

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
     * 保留
     */
    private String reserved3;

    /**
     * 总里程
     */
    private String mileage;

    /**
     * 状态
     */
    private String state;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * 位置点个数
     */
    private String number;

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
