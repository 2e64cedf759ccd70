/*
 * Uplink counterpart of PenetrateDown11 with the same fields, except that msgLen is a Long instead
 * of an Integer.
 */
package com.zw.common.domain.t808.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 数据上行透传（0x0900，2011版）
 */
@Data
public class PenetrateUp11 implements T808MsgBody {
    private Integer type;
    private Long msgLen;
    private Integer subLen;
    private byte[] data;
}
