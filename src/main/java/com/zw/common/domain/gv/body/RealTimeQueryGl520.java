package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为GL520/GL530设备基本信息(+RESP:GTINF)
 */
@Data
public class RealTimeQueryGl520 {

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
     * 设备类型
     */
    private String deviceType;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 电池电量百分比
     */
    private String batteryPercentage;

    /**
     * 固件版本
     */
    private String firmwareVersion;

    /**
     * 硬件版本
     */
    private String hardwareVersion;

    /**
     * MCU版本
     */
    private String mcuVersion;

    /**
     * 最后定位UTC时间
     */
    private String lastGpsFixUTCTime;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
