/*
 * Builds the fixed reply [S7]D834 plus CRLF for T7 location reports; the body is ignored, so
 * callers may pass null, and each call allocates a new buffer.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * bd请求: [P7,{用户识别码},{定位间隔30-3600(s)},{发送次数报警：0 代表无限次;其他代表发送次数}] {校验码}
 *       - 需要先配置P7头报文
 * 应答: [S7]D834
 */
public class EnLocationInfoAck implements EncoderServer {

	@Override
	public ByteBuf onEncode(BdMsgBody msgBody) {	
		ByteBuf buff = Unpooled.buffer();
		String msg="[S7]D834"+"\r\n";
		buff.writeBytes(msg.getBytes());
		return buff;
	}

}
