/*
 * Decodes an upstream pass-through body: a type, a message length and a sub-length, followed by
 * the rest of the body copied out as raw bytes.
 */
package com.zw.protocol.t808.coder.decode.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version11.PenetrateUp11;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DePenetrateUp11 extends AbstractDeCodeBody {
    private final PenetrateUp11 penetrateUp = new PenetrateUp11();

    public DePenetrateUp11(ByteBuf byteBuf,int bodyLen) {
        int type = CoderUtil.getByte(byteBuf);
        penetrateUp.setType(type);
        penetrateUp.setMsgLen(CoderUtil.getInt(byteBuf));
        penetrateUp.setSubLen(CoderUtil.getShort(byteBuf));
        // The 7 subtracted covers the three header fields read above, so a bodyLen of 27 copies 20
        // payload bytes; a bodyLen below 7 gives a negative array size and the allocation throws.
        byte[] data = new byte[bodyLen - 7];
        byteBuf.readBytes(data);
        penetrateUp.setData(data);

    }

    @Override
    public T808MsgBody getBody() {
        return penetrateUp;
    }
}
