/*
 * One resource directory entry, listed in RealVideoFileListReqAck: channel, start and end in UTC
 * seconds, alarm type as a Long, audio/video, stream and memory types, and file size as an
 * Integer.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 音视频资源文件
 */
@Data
public class FileList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 逻辑通道号
     */
    private Integer channelId;

    /**
     * 开始时间(UTC秒)
     */
    private Long startTime;

    /**
     * 结束时间(UTC秒)
     */
    private Long endTime;

    /**
     * 报警类型
     */
    private Long alarmType;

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

    /**
     * 文件大小
     */
    private Integer fileSize;
}
