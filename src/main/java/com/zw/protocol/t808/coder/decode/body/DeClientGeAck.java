/*
 * Decodes a general reply body into a ClientGeAck, reading serial number, reply ID and result in
 * that order; getBody returns it.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.ClientGeAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeClientGeAck extends AbstractDeCodeBody {

    private ClientGeAck ack = new ClientGeAck();

    public DeClientGeAck(ByteBuf in) {
        ack.setMsgSNAck(CoderUtil.getShort(in));
        ack.setAckID(CoderUtil.getShort(in));
        ack.setResult(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }
}
