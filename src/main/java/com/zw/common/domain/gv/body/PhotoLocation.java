package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为照片位置信息(+RESP:GTPHL)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhotoLocation extends GvReport {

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
}
