/*
 * Downlink pass-through body holding a type, message and sub lengths, and the raw bytes. Equality
 * compares the bytes by content.
 */
package com.zw.common.domain.t808.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 数据下行透传（0x8900，2011版）
 */
@Data
public class PenetrateDown11 implements T808MsgBody {
    private Integer type;
    private Integer msgLen;
    private Integer subLen;
    private byte[] data;
}
