/*
 * Live video request: a logical channel and an audio/video type; the type is a plain Integer and
 * is not checked against the listed values.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 实时音视频请求
 */
@Data
public class RealVideoStartUp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 逻辑通道号
     */
    private Integer channelId;

    /**
     * 音视频类型: 0 音视频, 1 音频, 2 视频
     */
    private Integer avitemType;
}
