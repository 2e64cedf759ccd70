/*
 * Playback control body: a Long channel number, control and speed values, and the drag position as
 * a time string.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 远程录像回放控制（0x9202）
 */
@Data
public class RemotePlaybackControl implements T808MsgBody {
    private Long channelNum;
    private Integer remote;
    private Integer forwardOrRewind;
    private String dragPlaybackTime;
}
