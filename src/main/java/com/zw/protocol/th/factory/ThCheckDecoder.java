/*
 * Accumulates inbound bytes in its own buffer across calls, scans for a head byte, cuts out one
 * frame per head and passes it to the subclass `decode`, adding each non-null result to `out`. A
 * '*' frame runs from the head through the first '#'. A '$', 'X', 'Y' or 'Z' frame is a fixed 32
 * bytes starting at the head. After each attempt the unread rest is copied into a fresh buffer.
 * The loop stops when fewer than 32 bytes remain, when no head is found, or when the subclass
 * returns null, and more than 300 leftover bytes are discarded.
 */
package com.zw.protocol.th.factory;

import com.zw.common.domain.th.ThMsg;
import com.zw.common.utils.ConverUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ThCheckDecoder extends ByteToMessageDecoder {
    /**
     * Per-instance carry-over buffer that holds partial frames between `decode` calls; it is
     * released and replaced after every frame attempt.
     */
    private ByteBuf buffer = Unpooled.buffer();
    private Logger log = LoggerFactory.getLogger(ThCheckDecoder.class);

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        buffer.writeBytes(in);
        log.debug("ThCheckDecoder:" + ConverUtil.getHexBuf(buffer));
        // 32 is the fixed position-frame length, and even '*' frames wait until at least 32 bytes
        // are buffered before scanning.
        while (buffer.readableBytes() >= 32) {
            char headTag = findHeadTag(buffer);
            // Every scanned byte was consumed, so junk without a head is dropped, and this return
            // skips the 300-byte check.
            if (headTag == 0) {
                return;
            }
            ByteBuf deCodeBuf = null;
            switch (headTag) {
                case '*': {
                    deCodeBuf = getV1Buffer();
                    break;
                }
                case '$':
                case 'X':
                case 'Y':
                case 'Z': {
                    deCodeBuf = getGpsBuffer();
                    break;
                }
            }
            Object obj = null;
            if (deCodeBuf != null) {
                obj = decode(deCodeBuf, ctx);
            }
            // 保留未读部分作为新的缓冲区
            ByteBuf buff = buffer.slice().copy();
            buffer.release();
            buffer = buff;
            if (obj == null) {
                break;
            }
            out.add(obj);
        }
        // Caps carry-over at 300 bytes, for example a '*' frame whose '#' never arrives.
        if (buffer.readableBytes() > 300) {
            buffer.clear();
            log.debug("TH接收单条数据超过最大值，疑为垃圾数据，抛弃此部分数据！");
        }
    }

    private ByteBuf getV1Buffer() {
        // `findHeadTag` already consumed the head, so `pos` is the head's index; the rewind after
        // the tail search lets the copy or the leftover start at '*'.
        int pos = buffer.readerIndex() - 1;
        int tailIndex = findV1TailTag(buffer);
        buffer.readerIndex(pos);
        if (tailIndex == -1) {
            return null;
        }
        ByteBuf buf1 = Unpooled.buffer();
        // `tailIndex` points just past '#', so the length includes both markers. For example, with
        // the head at 0 and '#' at 19, 20 bytes are copied.
        byte[] bytes = new byte[tailIndex - pos];
        buffer.readBytes(bytes);
        buf1.writeBytes(bytes);
        return buf1;
    }

    protected abstract ThMsg decode(ByteBuf in, ChannelHandlerContext ctx) throws Exception;

    /**
     * 查找头标识符
     *
     * @param in
     * @return 0表示没找到
     */
    private char findHeadTag(ByteBuf in) {
        // Bytes are cast to char, so only the five ASCII markers match, and every skipped byte is
        // consumed.
        while (in.readableBytes() > 0) {
            char headTag = (char) in.readByte();
            if (headTag == '*' || headTag == '$' || headTag == 'X' || headTag == 'Y' || headTag == 'Z') {
                return headTag;
            }
        }
        return 0;
    }

    /**
     * 查找真实数据包结束符标识符
     *
     * @return 结束符之后的读索引，-1表示没找到
     */
    private int findV1TailTag(ByteBuf in) {
        while (in.readableBytes() > 0) {
            if (in.readByte() == '#') {
                return in.readerIndex();
            }
        }
        return -1;
    }

    public ByteBuf getGpsBuffer() {
        // Rewinds onto the consumed head byte so the 32-byte frame starts with the tag; with fewer
        // than 32 bytes the index stays there for the next call.
        int pos = buffer.readerIndex() - 1;
        buffer.readerIndex(pos);
        if (buffer.readableBytes() < 32) {
            return null;
        }
        ByteBuf buf1 = Unpooled.buffer();
        byte[] bytes = new byte[32];
        buffer.readBytes(bytes);
        buf1.writeBytes(bytes);
        return buf1;
    }
}
