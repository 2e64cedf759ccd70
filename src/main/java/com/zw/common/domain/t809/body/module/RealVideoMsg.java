/*
 * Live video control message carrying only a logical channel number.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 实时音视频传输控制
 */
@Data
public class RealVideoMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 逻辑通道号
     */
    private Integer channelId;
}
