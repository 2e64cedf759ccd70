/*
 * Encodes an alarm acknowledgement body: the answered serial number as a short, then the type as
 * an int, so the initial capacity of 6 bytes fits exactly.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.AlarmAck;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnAlarmAck extends T808EnCodeBody {

    private AlarmAck alarmAck;
    
    public  EnAlarmAck(AlarmAck alarmAck) {
        this.alarmAck = alarmAck;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer(6);
        body.writeShort(alarmAck.getMsgSNACK());
        body.writeInt(alarmAck.getType());
        return body;
    }
}
