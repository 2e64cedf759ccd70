/*
 * Encodes a text message body as a one-byte flag followed by the text bytes from CoderUtil for the
 * inherited protocolVersion. There is no length prefix, so the text fills the rest of the body.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.SendTxt;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 8-8300-文本下发
 **/
public class EnSendTxt extends T808EnCodeBody {

    private SendTxt sendTxt;

    public EnSendTxt(SendTxt sendTxt){
        this.sendTxt = sendTxt;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(sendTxt.getSign());
        body.writeBytes(CoderUtil.getStringToGbkBytesByVersion(sendTxt.getTxt(), protocolVersion));
        return body;
    }
}
