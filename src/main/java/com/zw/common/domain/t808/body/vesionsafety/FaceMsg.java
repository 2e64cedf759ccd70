/*
 * One face record with a face id, a certificate, a URL type, a picture URL, a picture source and a
 * name. It is the list element of several bodies.
 */
package com.zw.common.domain.t808.body.vesionsafety;

import lombok.Data;

/**
 * 人脸信息
 */
@Data
public class FaceMsg {
    private String faceId;
    private String certificate;
    private Integer urlType;
    private String pictureUrl;
    private Integer pictureSource;
    private String name;
}
