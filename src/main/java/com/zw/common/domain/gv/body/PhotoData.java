package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为照片数据(+RESP:GTPHD)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhotoData extends GvReport {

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
}
