/*
 * Turns a frame whose length prefix has already been removed into a Message, reading all of its
 * readable bytes as one UTF-8 JSON document. Empty frames yield nothing. Oversized frames are
 * skipped and logged. JSON that fails to parse, or that parses to null, adds nothing to out, so
 * later handlers see only complete Message objects.
 */
package com.zw.common.protocol.web;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.message.Message;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web 端消息解码：帧内容（已去掉4字节长度）为 Message 的 JSON
 */
public class WebDecoder extends MessageToMessageDecoder<ByteBuf> {
    private static final Logger log = LoggerFactory.getLogger(WebDecoder.class);

    /**
     * 单条消息最大长度
     */
    private final int maxLength;

    public WebDecoder(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        int length = in.readableBytes();
        if (length == 0) {
            return;
        }
        if (length > maxLength) {
            log.error("[{}]Web消息长度{}超过最大值{}，丢弃", ctx.channel().remoteAddress(), length, maxLength);
            // The bytes are skipped so that the frame counts as consumed even though nothing is
            // emitted.
            in.skipBytes(length);
            return;
        }
        String json = in.readCharSequence(length, StandardCharsets.UTF_8).toString();
        try {
            Message message = JSON.parseObject(json, Message.class);
            if (message != null) {
                out.add(message);
            }
        } catch (Exception ex) {
            // The raw JSON is logged with the exception, and nothing is added to out, so the
            // channel stays open.
            log.error("[{}]Web消息解析异常:{}", ctx.channel().remoteAddress(), json, ex);
        }
    }
}
