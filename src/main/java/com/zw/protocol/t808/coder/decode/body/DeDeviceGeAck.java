/*
 * Decodes a terminal general reply into a DeviceGeAck: serial number, the answered message ID,
 * then a result, read in that order in the constructor.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDeviceGeAck extends AbstractDeCodeBody {

    private DeviceGeAck ack = new DeviceGeAck();

    public DeDeviceGeAck(ByteBuf in) {
        ack.setMsgSNACK(CoderUtil.getShort(in));
        ack.setAnswerIDACK(CoderUtil.getShort(in));
        ack.setResult(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }
}
