/*
 * Pan-tilt rotation body: the same channel and control pair as CloudControl, plus a speed value.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 云台旋转（0x9301）
 */
@Data
public class CloudRotateControl implements T808MsgBody {
    private Integer channelNum;
    private Integer control;
    private Integer speed;
}
