/*
 * Live transmission control body: channel number and control value, with closeVideoType and
 * changeStreamType as further options.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 实时音视频传输控制（0x9102）
 */
@Data
public class RealTranmissionControl implements T808MsgBody {
    private Integer channelNum;
    private Integer control;
    private Integer closeVideoType;
    private Integer changeStreamType;
}
