/*
 * Builds the fixed reply to location and status-interval reports: the literal text [S3]1836 plus
 * CRLF, written into a new buffer with the platform default charset; the message body is never
 * read.
 */
package com.zw.protocol.bd.coder.encoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.protocol.service.bd.EncoderServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * bd请求: [P1,{用户识别码},{定位间隔30-3600(s)}] {校验码}
 *       [P2,{用户识别码},{状态间隔600-10800(s)}] {校验码}
 * 应答: [S3]1836
 */
public class EnBasicLocationInfoAck implements EncoderServer {

	@Override
	public ByteBuf onEncode(BdMsgBody msgBody) {
		ByteBuf buff = Unpooled.buffer();
		String msg="[S3]1836"+"\r\n";
		buff.writeBytes(msg.getBytes());
		return buff;
	}

}
