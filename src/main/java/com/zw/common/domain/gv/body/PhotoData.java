package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为照片数据(+RESP:GTPHD)
 */
@Data
public class PhotoData {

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
    private String reserved1;

    /**
     * 拍照时间
     */
    private String photoTime;

    /**
     * 总帧数
     */
    private String totalFrames;

    /**
     * 当前帧序号
     */
    private String currentFrameIndex;

    /**
     * 照片数据长度
     */
    private String photoDataLength;

    /**
     * 照片数据
     */
    private String photoData;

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
     * 保留
     */
    private String reserved5;

    /**
     * 保留
     */
    private String reserved6;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
