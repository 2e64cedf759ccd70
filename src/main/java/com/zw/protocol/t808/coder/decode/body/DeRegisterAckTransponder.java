/*
 * Decodes a registration reply into a RegisterAck: a short reply serial, a one-byte result and an
 * auth code.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.RegisterAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

//注册应答
public class DeRegisterAckTransponder extends AbstractDeCodeBody {
    private RegisterAck transponder = new RegisterAck();

    /**
     * 注册应答
     * 
     * @param body 消息体
     * @param length 消息体长度
     */
    public DeRegisterAckTransponder(ByteBuf body, int length) {
        this.transponder.setMsgSNACK(CoderUtil.getShort(body));
        this.transponder.setRegRet(CoderUtil.getByte(body));
        // The 3 covers the 2-byte serial and the 1-byte result, so length 13 yields a 10-byte
        // code; unlike DeRegister, it is not trimmed.
        this.transponder.setAuthCode(CoderUtil.getGBKString(body, length - 3));
    }

    @Override
    public T808MsgBody getBody() {
        return this.transponder;
    }
}
