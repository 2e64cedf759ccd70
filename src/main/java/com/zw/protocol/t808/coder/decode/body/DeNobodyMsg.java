/*
 * Body decoder for messages that have no body. getBody always returns null, so callers must accept
 * a null body for these message types.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;

/**
 * 消息体为空的消息(如终端心跳、终端注销等)
 */
public class DeNobodyMsg extends AbstractDeCodeBody {

    @Override
    public T808MsgBody getBody() {
        return null;
    }
}
