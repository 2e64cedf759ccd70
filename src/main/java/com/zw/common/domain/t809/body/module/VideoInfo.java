/*
 * Carries an audio/video resource query, playback or download request: the logical channel, an
 * alarm type, a start and end time in UTC seconds, and the media, stream and storage type codes.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 音视频资源查询/回放/下载请求
 */
@Data
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 逻辑通道号
     */
    private Integer channelId;

    /**
     * 报警类型
     */
    private Long alarmType;

    /**
     * 开始时间(UTC秒)
     */
    private Long startTime;

    /**
     * 结束时间(UTC秒)
     */
    private Long endTime;

    /**
     * 音视频类型
     */
    private Integer avitemType;

    /**
     * 码流类型
     */
    private Integer streamType;

    /**
     * 存储器类型
     */
    private Integer memType;
}
