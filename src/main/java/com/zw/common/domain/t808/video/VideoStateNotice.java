/*
 * Audio/video status notice body: a channel number and its packet loss value.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 音视频状态通知（0x9105）
 */
@Data
public class VideoStateNotice implements T808MsgBody {
    private Integer channelNum;
    private Integer packetLoss;
}
