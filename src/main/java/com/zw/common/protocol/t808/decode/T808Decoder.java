/*
 * Finds and validates JT/T 808 frames. A caller first calls findHeadTag, which moves the reader
 * index past the opening 0x7e, then findTailTag, which locates the closing 0x7e without moving
 * anything. The bytes between them, with both tags, go to getEscapeBytes. That method undoes the
 * escaping and rejects the frame unless checkCode passes. The checksum helpers read by absolute
 * index, so they leave the buffer's indexes unchanged.
 */
package com.zw.common.protocol.t808.decode;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JT/T 808 帧处理：查找 0x7e 标识位、反转义、校验码
 */
public final class T808Decoder {
    private static final Logger log = LoggerFactory.getLogger(T808Decoder.class);

    /**
     * 标识位
     */
    public static final byte TAG = 0x7e;

    /**
     * 转义字符
     */
    public static final byte ESCAPE = 0x7d;

    /**
     * 最短消息长度：标识位 + 12字节消息头 + 校验码 + 标识位
     */
    private static final int MIN_LENGTH = 15;

    /**
     * 从读指针开始查找开始标识位，连续的多个 0x7e 取最后一个；
     * 找到后读指针移动到开始标识位之后
     *
     * @param buf 缓冲区
     * @return 开始标识位的下标，未找到返回 -1
     */
    public static int findHeadTag(ByteBuf buf) {
        int start = buf.readerIndex();
        int end = buf.writerIndex();
        for (int i = start; i < end; i++) {
            if (buf.getByte(i) != TAG) {
                continue;
            }
            // For a run of tags such as 7e 7e 01 starting at reader index 0, index advances to 1.
            // A closing tag followed by the next frame's opening tag therefore resolves to the
            // opening one.
            int index = i;
            while (index + 1 < end && buf.getByte(index + 1) == TAG) {
                index++;
            }
            // The reader index is moved only when a tag is found. When none is found, the buffer
            // is left as it was so that more bytes can arrive.
            buf.readerIndex(index + 1);
            return index;
        }
        return -1;
    }

    /**
     * 从读指针开始查找结束标识位，不移动读指针
     *
     * @param buf 缓冲区
     * @return 结束标识位的下标，未找到返回 -1
     */
    public static int findTailTag(ByteBuf buf) {
        int start = buf.readerIndex();
        int end = buf.writerIndex();
        for (int i = start; i < end; i++) {
            if (buf.getByte(i) == TAG) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 反转义一条完整消息（含首尾 0x7e）：0x7d 0x02 -> 0x7e，0x7d 0x01 -> 0x7d，并校验校验码
     *
     * @param bytes 原始消息（含首尾标识位）
     * @return 反转义后的消息（含首尾标识位），长度不足或校验码错误返回 null
     */
    public static ByteBuf getEscapeBytes(byte[] bytes) {
        if (bytes == null || bytes.length < MIN_LENGTH) {
            return null;
        }
        // bytes[0] and bytes[n] are never inspected. A tag byte is written in their place, so the
        // caller must pass a slice that starts and ends on the tags.
        int n = bytes.length - 1;
        ByteBuf buf = Unpooled.buffer(bytes.length);
        buf.writeByte(TAG);
        for (int i = 1; i < n; i++) {
            byte b = bytes[i];
            // The i + 1 < n bound keeps an escape pair from borrowing the trailing tag. A 0x7d
            // before the tail, or a 0x7d followed by anything other than 01 or 02, is copied
            // literally.
            if (b == ESCAPE && i + 1 < n) {
                byte next = bytes[i + 1];
                if (next == 0x02) {
                    buf.writeByte(TAG);
                    i++;
                    continue;
                }
                if (next == 0x01) {
                    buf.writeByte(ESCAPE);
                    i++;
                    continue;
                }
            }
            buf.writeByte(b);
        }
        buf.writeByte(TAG);
        // Length is checked again after unescaping because each escape pair shrinks by one byte.
        // For example, 16 raw bytes with one pair become 15, which still passes the length check.
        if (buf.readableBytes() < MIN_LENGTH || !checkCode(buf)) {
            // Both bytes are printed as unsigned values, first the uploaded code and then the
            // computed one.
            byte[] check = buf.readableBytes() < 3 ? null : getCheckCode(buf);
            log.warn("T808消息校验失败，长度:{}，校验码:{}", buf.readableBytes(),
                    check == null ? "" : (check[0] & 0xff) + "/" + (check[1] & 0xff));
            buf.release();
            return null;
        }
        return buf;
    }

    /**
     * 校验码是否正确（消息含首尾标识位且已反转义）
     *
     * @param buf 消息
     * @return 正确返回 true
     */
    public static boolean checkCode(ByteBuf buf) {
        byte[] check = getCheckCode(buf);
        return check != null && check[0] == check[1];
    }

    /**
     * 获取校验码（消息含首尾标识位且已反转义），不移动读指针
     *
     * @param buf 消息
     * @return [0] 上传的校验码，[1] 计算得到的校验码；长度不足返回 null
     */
    public static byte[] getCheckCode(ByteBuf buf) {
        int start = buf.readerIndex();
        int end = buf.writerIndex();
        if (end - start < 3) {
            return null;
        }
        // 校验范围：开始标识位之后到校验码之前
        int from = buf.getByte(start) == TAG ? start + 1 : start;
        int checkIndex = buf.getByte(end - 1) == TAG ? end - 2 : end - 1;
        byte result = 0;
        for (int i = from; i < checkIndex; i++) {
            result ^= buf.getByte(i);
        }
        return new byte[] {buf.getByte(checkIndex), result};
    }
}
