/*
 * Base for JT/T 808 body decoders: each subclass returns its decoded body through getBody, and
 * discardBuf skips whatever the body decoder left unread.
 */
package com.zw.common.protocol.t808.decode;

import com.zw.common.domain.t808.T808MsgBody;

import io.netty.buffer.ByteBuf;

/**
 * JT/T 808 消息体解码基类
 */
public abstract class AbstractDeCodeBody {

    /**
     * 获取解码后的消息体
     *
     * @return 消息体
     */
    public abstract T808MsgBody getBody();

    /**
     * 消息体解码完成后丢弃缓冲区中剩余未读的字节（校验码、结束标识及未解析的内容）
     *
     * @param in 消息缓冲区
     */
    public void discardBuf(ByteBuf in) {
        // A null or released buffer is left alone; reading a buffer whose reference count is zero
        // would throw.
        if (in == null || in.refCnt() <= 0) {
            return;
        }
        int readable = in.readableBytes();
        if (readable > 0) {
            in.skipBytes(readable);
        }
    }
}
