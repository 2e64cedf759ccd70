/*
 * Builds the fixed heartbeat reply [S0]E836 followed by CRLF in a new unpooled buffer; the body
 * argument is never read, so BdEncoder passes null.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * bd请求: [P0,{用户识别码}] {校验码}
 * 应答: [S0]E836
 */
public class EnDeviceHeartBeatInfoAck implements EncoderServer {

    @Override
    public ByteBuf onEncode(BdMsgBody body) {
        ByteBuf byteBuf = Unpooled.buffer();
        String msg="[S0]E836\r\n";
        byteBuf.writeBytes(msg.getBytes());
        return byteBuf;
    }

}
