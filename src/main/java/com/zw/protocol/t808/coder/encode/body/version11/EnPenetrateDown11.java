/*
 * Encodes a downlink transparent-transmission body by copying the object's fields in order: a
 * one-byte type, a four-byte message length, a two-byte sub length, and then the raw data bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.zw.common.domain.t808.body.version11.PenetrateDown11;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 透明传输 下发 (808_2011)
 * @param [penetrateDown]
 */
public class EnPenetrateDown11 extends T808EnCodeBody {

    private PenetrateDown11 penetrateDown;

    public EnPenetrateDown11(PenetrateDown11 penetrateDown) {
        this.penetrateDown = penetrateDown;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(penetrateDown.getType());
        // Both length fields are written exactly as supplied; neither is derived from the data
        // array that follows.
        body.writeInt(penetrateDown.getMsgLen());
        body.writeShort(penetrateDown.getSubLen());
        body.writeBytes(penetrateDown.getData());
        return body;
    }
}
