/*
 * Carries a message to be forwarded unchanged, as raw bytes. Lombok's equals compares the bytes by
 * content.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 原样转发的消息
 */
@Data
public class RmVideoMsg implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 消息字节
     */
    private byte[] msg;
}
