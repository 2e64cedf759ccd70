/*
 * Builds the body of the 2011 information-service message in a new heap buffer. It writes a
 * one-byte type, the two-byte length of the text, a two-byte package count, and then the text
 * bytes, encoded for the protocol version held by the base class.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.zw.common.domain.t808.body.version11.InfoMsg11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 信息服务 (808_2011)
 * @param [infoMsg ：消息对象]
 */
public class EnInfoMsg11 extends T808EnCodeBody {
    private InfoMsg11 infoMsg;

    public EnInfoMsg11(InfoMsg11 infoMsg) {
        this.infoMsg = infoMsg;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(infoMsg.getType());
        byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(infoMsg.getValue(), this.protocolVersion);
        // The length counts encoded bytes, not characters. It is written before the package count,
        // although the text itself follows the package count.
        body.writeShort(bytes.length);
        body.writeShort(infoMsg.getPackageSum());
        body.writeBytes(bytes);
        return body;
    }
}
