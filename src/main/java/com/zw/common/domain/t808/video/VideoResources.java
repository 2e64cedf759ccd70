/*
 * One audio/video resource entry as listed by VideoResourcesList: index ID, file name, start and
 * end time strings, a Long alarm value, channel, type fields and file size.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 音视频资源
 */
@Data
public class VideoResources implements T808MsgBody {
    private Long indexId;
    private String fileName;
    private String startTime;
    private String endTime;
    private Long alarm;
    private Integer channelNum;
    private Integer videoType;
    private Integer streamType;
    private Integer storageType;
    private Long fileSize;
}
