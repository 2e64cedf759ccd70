package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为串口数据传输报告(+RESP:GTUDT)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UartDataTransfer extends GvReport {

    /**
     * 固件版本
     */
    private String firmwareVersion;

    /**
     * 硬件版本
     */
    private String hardwareVersion;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 报告类型
     */
    private String reportType;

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
     * 保留
     */
    private String reserved1;

    /**
     * 工时计数
     */
    private String hmc;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 外部GPS天线状态
     */
    private String externalGPSAntenna;

    /**
     * 可见卫星数
     */
    private String gsvNumber;

    /**
     * 电子围栏状态
     */
    private String geoFenceState;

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
     * 运动状态
     */
    private String motionStatus;

    /**
     * 外部供电电压
     */
    private String externalPowerVCC;

    /**
     * 备用电池电量
     */
    private String backupBatteryLevel;

    /**
     * 充电状态
     */
    private String charging;

    /**
     * 电子围栏状态掩码
     */
    private String geoStatusMask;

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
