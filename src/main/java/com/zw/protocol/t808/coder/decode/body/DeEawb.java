/*
 * Decodes a body made of a 4-byte length field followed by raw bytes, which are stored in an Eawb
 * unchanged.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Eawb;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeEawb extends AbstractDeCodeBody {

    private final Eawb eawb = new Eawb();

    public DeEawb(ByteBuf in, int bodySize) {

        eawb.setLen(CoderUtil.getInt(in));
        // The copy size comes from bodySize, not from the decoded length; bodySize 20 gives a
        // 16-byte array.
        byte[] data = new byte[bodySize - 4];
        in.readBytes(data);
        eawb.setData(data);

    }

    @Override
    public T808MsgBody getBody() {
        return eawb;
    }

}
