package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为照片位置信息(+RESP:GTPHL)
 */
@Data
public class PhotoLocation {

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
     * 摄像头ID
     */
    private String cameraID;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 拍照时间
     */
    private String photoTime;

    /**
     * 位置点
     */
    private GpsGvPosition position;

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
