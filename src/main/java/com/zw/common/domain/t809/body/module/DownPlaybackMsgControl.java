/*
 * Playback control message of three nullable fields; dateTime is a Long, so second counts beyond
 * the Integer range fit.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 远程录像回放控制
 */
@Data
public class DownPlaybackMsgControl implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 回放控制
     */
    private Integer controlType;

    /**
     * 快进或快退倍数
     */
    private Integer fastTime;

    /**
     * 拖动回放位置(UTC秒)
     */
    private Long dateTime;
}
