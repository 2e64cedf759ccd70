package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为多边形电子围栏设置应答(+ACK:GTPEO)
 */
@Data
public class PolygonGeoFence {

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
    private String geoID;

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
