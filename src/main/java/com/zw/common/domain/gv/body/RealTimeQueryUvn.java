package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:传感器版本(+RESP:GTUVN)
 */
@Data
public class RealTimeQueryUvn {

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
     * 传感器协议版本
     */
    private String sensorProtocolVersion;

    /**
     * 传感器软件版本
     */
    private String sensorSWVersion;

    /**
     * 传感器硬件版本
     */
    private String sensorHWVersion;

    /**
     * 保留
     */
    private String reserved1;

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
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
