/*
 * A single body type with a channel number and a control value, reused for a range of pan-tilt
 * messages.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 云台控制（0x9302~0x9306）
 */
@Data
public class CloudControl implements T808MsgBody {
    private Integer channelNum;
    private Integer control;
}
