/*
 * Encodes the 2011 multimedia ID upload acknowledgement: the two-byte serial number being
 * answered, a four-byte ID, a one-byte count, and then one two-byte ID for each counted entry.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.body.version11.MultimediaAck11;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 多媒体ID上传应答 (808_2011)
 * @param [ack]
 */
public class EnMultimediaAck11 extends T808EnCodeBody {

    private MultimediaAck11 ack;

    public EnMultimediaAck11(MultimediaAck11 ack) {
        this.ack = ack;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(ack.getMsgSNACK());
        body.writeInt(ack.getID());
        // A null count is written as 0 and skips the loop. Otherwise returnIDs must hold at least
        // that many entries, and writeShort truncates each one to 16 bits.
        body.writeByte(ack.getSum() != null ? ack.getSum() : 0);
        JSONArray returnIds = ack.getReturnIDs();
        if (ack.getSum() != null && ack.getSum() != 0) {
            for (int i = 0; i < ack.getSum(); i++) {
                body.writeShort(returnIds.getInteger(i));
            }
        }
        return body;
    }
}
