/*
 * Carries a photo request: which lens to use and the picture-size code, as a serializable Lombok
 * data object.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 车辆拍照请求
 */
@Data
public class TakePhotosReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 镜头ID
     */
    private Integer lensId;

    /**
     * 图片大小
     */
    private Integer size;
}
