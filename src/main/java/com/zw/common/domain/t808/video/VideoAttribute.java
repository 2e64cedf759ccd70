/*
 * Terminal audio/video capability reply: audio codec, channel count, sampling rate and bits, frame
 * length, video codec, the continuous-output flag, and maximum audio and video channel counts.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 终端音视频属性（0x1003）
 */
@Data
public class VideoAttribute implements T808MsgBody {
    private Integer audioCodeType;
    private Integer audioChannelNumber;
    private Integer samplingrate;
    private Integer samplingBit;
    private Integer audioFrameLength;
    private Integer videoCodeType;
    private Integer isContinuousOutput;
    private Integer maxAudioChannelNum;
    private Integer maxVideoChannelNum;
}
