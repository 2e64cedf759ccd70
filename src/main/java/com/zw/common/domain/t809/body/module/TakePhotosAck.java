/*
 * Holds one vehicle-photo reply as a Lombok data object typed as MainModule: the reply flag, lens,
 * picture length, size and format codes, the position fix as a nested VehicleGps, and the raw
 * picture bytes.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 车辆拍照应答
 */
@Data
public class TakePhotosAck implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 拍照应答标识
     */
    private Integer photoRspFlag;

    /**
     * 镜头ID
     */
    private Integer lensId;

    /**
     * 图片长度
     */
    private Integer photoLen;

    /**
     * 图片大小
     */
    private Integer sizeType;

    /**
     * 图像格式
     */
    private Integer type;

    /**
     * 车辆定位信息
     */
    private VehicleGps gnssData;

    /**
     * 图片内容
     */
    private byte[] photo;
}
