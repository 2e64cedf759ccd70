/*
 * Encodes a CertAck as a result byte, then the certificate bytes from ASCIIToBytes behind a length
 * prefix, then ten zero bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version19.beijing;

import com.zw.common.domain.t808.body.CertAck;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 再次用户认证
 */
public class EnCertAck extends T808EnCodeBody {
    private final CertAck ack;
    public EnCertAck(CertAck ack) {
        this.ack = ack;
    }

    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        body.writeByte(ack.getResult());
        byte[] bytes = CoderUtil.ASCIIToBytes(ack.getCert());
        // This length prefix is two bytes, not one as in most sibling encoders, so a 300-byte
        // certificate writes 0x01 0x2C.
        body.writeShort(bytes.length);
        body.writeBytes(bytes);
        body.writeBytes(new byte[10]);
        return body;
    }
}
