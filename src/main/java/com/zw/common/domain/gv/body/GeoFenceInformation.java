package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为电子围栏设置应答(+ACK:GTGEO)
 */
@Data
public class GeoFenceInformation {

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
     * 电子围栏ID
     */
    private String GEOID;

    /**
     * 流水号
     */
    private String serialNumber;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
