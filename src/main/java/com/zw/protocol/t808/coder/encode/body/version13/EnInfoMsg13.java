/*
 * Encodes an info-message body from the InfoMsg13 passed to the constructor: a one-byte type, then
 * the message text as a two-byte big-endian length followed by its bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.zw.common.domain.t808.body.version13.InfoMsg13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@SuppressWarnings("all")
public class EnInfoMsg13 extends T808EnCodeBody {

    private InfoMsg13 infoMsg;

    public EnInfoMsg13(InfoMsg13 infoMsg) {
        this.infoMsg = infoMsg;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf infoMsgBody = Unpooled.buffer();
        // The text is encoded with the inherited protocolVersion. Its length prefix keeps only the
        // low 16 bits, so the encoded text should stay within 65535 bytes.
        infoMsgBody.writeByte(infoMsg.getType());
        //消息内容转为字节
        byte[] infoMsgBytes = CoderUtil.getStringToGbkBytesByVersion(infoMsg.getValue(),protocolVersion);
        //写入消息内容长度
        infoMsgBody.writeShort(infoMsgBytes.length);
        //写入消息内容
        infoMsgBody.writeBytes(infoMsgBytes);
        return infoMsgBody;
    }
}
