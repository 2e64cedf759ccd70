/*
 * Serialises an outbound object as a 4-byte big-endian length followed by its bytes. A byte[] is
 * sent as is, any CharSequence as UTF-8, and any other object as fastjson JSON bytes.
 */
package com.zw.common.protocol.web;

import com.alibaba.fastjson2.JSON;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.StandardCharsets;

/**
 * Web 端消息编码：4字节长度 + 消息 JSON（字符串消息视为已是 JSON，原样发送）
 */
public class WebEncoder extends MessageToByteEncoder<Object> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
        byte[] bytes;
        if (msg instanceof byte[] data) {
            bytes = data;
        } else if (msg instanceof CharSequence str) {
            bytes = str.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = JSON.toJSONBytes(msg);
        }
        // The prefix counts bytes, not characters. For example, "中" encodes to 3 UTF-8 bytes, so
        // the prefix is 3.
        out.writeInt(bytes.length);
        out.writeBytes(bytes);
    }
}
