/*
 * Encodes a SendAttachReq as a status byte, a length-prefixed IP, two-byte TCP and UDP ports, a
 * length-prefixed token, and then ten zero bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version19.beijing;

import com.zw.common.domain.t808.body.version19.beijing.SendAttachReq;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 附件上传请求
 */
public class EnSendAttachReq extends T808EnCodeBody {
    private final SendAttachReq req;
    public EnSendAttachReq(SendAttachReq req) {
        this.req = req;
    }

    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        body.writeByte(req.getStatus());
        byte[] bytes = CoderUtil.ASCIIToBytes(req.getIp());
        // The prefix is one byte, so the IP must encode to at most 255 bytes.
        body.writeByte(bytes.length);
        body.writeBytes(bytes);
        body.writeShort(req.getTcpPort());
        body.writeShort(req.getUdpPort());
        // The token's length prefix is two bytes, not one as for the IP, so a 20-byte token writes
        // 0x00 0x14.
        bytes = CoderUtil.ASCIIToBytes(req.getToken());
        body.writeShort(bytes.length);
        body.writeBytes(bytes);
        body.writeBytes(new byte[10]);
        return body;
    }
}
