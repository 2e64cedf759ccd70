/*
 * Encodes a multimedia reply: a four-byte ID, a one-byte count, then that many two-byte IDs taken
 * from the JSON array of returned IDs.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.body.version13.MultimediaAck13;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@SuppressWarnings("all")
public class EnMultimediaAck13 extends T808EnCodeBody {

    private MultimediaAck13 ack;

    public EnMultimediaAck13(MultimediaAck13 ack) {
        this.ack = ack;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf ackBody = Unpooled.buffer();
        ackBody.writeInt(ack.getID());
        // A null sum is sent as zero, and the loop below is then skipped, so no ID list follows.
        ackBody.writeByte(ack.getSum() == null ? 0 : ack.getSum());
        JSONArray arr = ack.getReturnIDs();
        if(ack.getSum() != null && ack.getSum() != 0){
            for (int i = 0; i < ack.getSum(); i++) {
                // The array must hold at least sum entries, and entry i goes out as a two-byte
                // short.
                ackBody.writeShort(arr.getInteger(i));
            }
        }
        return ackBody;
    }
}
