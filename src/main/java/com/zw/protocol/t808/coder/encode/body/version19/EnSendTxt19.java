/*
 * Encodes a text message body as a sign byte, a type byte, and then the text bytes. The text has
 * no length prefix, so it runs to the end of the body.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.body.SendTxt;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnSendTxt19 extends T808EnCodeBody {


    private SendTxt sendTxt;

    public EnSendTxt19(SendTxt sendTxt) {
        this.sendTxt = sendTxt;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(this.sendTxt.getSign());
        buf.writeByte(this.sendTxt.getType());
        // The text's byte form comes from CoderUtil and depends on protocolVersion, which is
        // inherited from T808EnCodeBody.
        buf.writeBytes(CoderUtil.getStringToGbkBytesByVersion(this.sendTxt.getTxt(), this.protocolVersion));
        return buf;
    }
}
