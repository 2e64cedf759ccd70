/*
 * Builds the fixed reply [S4]2834 plus CRLF for SOS and short alarm reports; the body argument is
 * ignored and a fresh buffer is returned on each call.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * bd请求: [P4,{用户识别码},{地理信息拼接方式：0 代表纬度在前，经度在后；1 代表经度在前，纬度在后}] {校验码}
 *       [P5,{用户识别码},{地理编码开关参数}] {校验码}
 *       - 需要先配置P4、P5头报文
 * 应答: [S4]2834
 */
public class EnSosWarningMessageInfoAck implements EncoderServer {

    @Override
    public ByteBuf onEncode(BdMsgBody body) {
        ByteBuf byteBuf = Unpooled.buffer();
        String mesg="[S4]2834"+"\r\n";
        byteBuf.writeBytes(mesg.getBytes());
        return byteBuf;
    }

}
