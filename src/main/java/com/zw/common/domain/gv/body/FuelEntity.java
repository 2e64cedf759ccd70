package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为油量传感器数据(+RESP:GTFSD)
 */
@Data
public class FuelEntity {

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
     * 数据长度
     */
    private String dataLength;

    /**
     * 传感器数据
     */
    private String sensorData;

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
