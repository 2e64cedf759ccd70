package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为设备基本信息报告(+RESP:GTINF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DasicDataInformation extends GvReport {

    /**
     * 状态
     */
    private String state;

    /**
     * SIM卡ICCID
     */
    private String ICCID;

    /**
     * GSM信号强度
     */
    private String CSQRSSI;

    /**
     * GSM误码率
     */
    private String CSQBER;

    /**
     * 外部电源状态
     */
    private String externalPowerSupply;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 备用电池电压
     */
    private String backupBatteryVCC;

    /**
     * 充电状态
     */
    private String charging;

    /**
     * LED状态
     */
    private String LEDOn;

    /**
     * GPS按需开启
     */
    private String GPSOnNeed;

    /**
     * 外部GPS天线状态
     */
    private String externalGPSAntenna;

    /**
     * 最后定位UTC时间
     */
    private String lastFixUTCTime;

    /**
     * 15脚模式
     */
    private String pin15Mode;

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
     * 时区偏移
     */
    private String timeZoneOffset;

    /**
     * 夏令时
     */
    private String daylightSaving;

    /**
     * 外部电源电压
     */
    private String externalPowerVoltage;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 主电源状态
     */
    private String mainSupply;

    /**
     * 备用电池开启
     */
    private String backupBatteryOn;
}
