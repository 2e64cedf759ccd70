/*
 * Encodes the text in content as the raw body of command 0x3A, using the charset named by
 * ConstantUtil.T808_STRING_CODE.
 */
package com.zw.protocol.bsj.coder.encoder;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.common.utils.ConstantUtil;
import com.zw.protocol.bsj.coder.decoder.DeDispatch;
import com.zw.protocol.util.EnCodeMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnDispatch extends EnCodeMsg {

    protected String content = "测试:Hello";
    public EnDispatch(BsjMessage msg) {
        super(msg);
        //编码内容
        DeDispatch dd = (DeDispatch) msg.getMsgBody();
    }

    @Override
    public byte[] toBody() {
        ByteBuf buf = Unpooled.buffer();

        // No length prefix or terminator is added, so only the frame's length field bounds the
        // text.
        buf.writeBytes(content.getBytes(ConstantUtil.T808_STRING_CODE));

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
