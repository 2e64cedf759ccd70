package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为温度报警(+RESP:GTTEM)及其设置应答(+ACK:GTTEM)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TemperatureAlarm extends GvReport {

    /**
     * 报警ID
     */
    private String alarmID;

    /**
     * 流水号
     */
    private String serialNumber;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * 报告ID
     */
    private String reportID;

    /**
     * 位置点个数
     */
    private String number;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;

    /**
     * 总里程
     */
    private String mileage;

    /**
     * 工时计数
     */
    private String hourMeterCount;

    /**
     * 模拟输入1电压
     */
    private String analogInputVCC1;

    /**
     * 模拟输入2电压
     */
    private String analogInputVCC2;

    /**
     * 数字输入
     */
    private String digitalInput;

    /**
     * 数字输出
     */
    private String digitalOutput;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;

    /**
     * 温度传感器ID
     */
    private String temperatureSensorDeviceID;

    /**
     * 保留
     */
    private String reserved5;

    /**
     * 温度传感器数据
     */
    private String temperatureSensorDeviceData;
}
