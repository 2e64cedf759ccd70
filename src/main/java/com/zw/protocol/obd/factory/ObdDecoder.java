/*
 * Static helpers for OBD frames that open with the tag 0x23 0x23 and close with an XOR check byte.
 * On input, findHeadTag and findTailTag locate a frame, and getEscapeBytes strips the tag and
 * verifies the frame through checkCode. On output, setCheckCode appends the XOR byte and
 * setEscapeBytes prepends the tag. Most helpers move the reader index of the buffer they get.
 */
package com.zw.protocol.obd.factory;

import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

/**
 * 杭州Obd解码类
 */
public class ObdDecoder {

    /**
     * 去掉两字节的开头标识，并判断校验码
     *
     * @param bytes
     * @return 校验失败时返回null
     */
    public static ByteBuf getEscapeBytes(byte[] bytes) {
        // Copies everything after the tag into a pooled buffer, which the caller then owns and
        // must release. checkCode drains it, so the reader index is reset to 0 before the buffer
        // is returned.
        ByteBuf body = PooledByteBufAllocator.DEFAULT.buffer(bytes.length - 2);
        for (int i = 2, length = bytes.length; i < length; i++) {
            body.writeByte(bytes[i]);
        }
        //判断校验码
        if (!checkCode(body)) {
            ReferenceCountUtil.release(body);
            return null;
        }
        //将指针回溯到0
        body.readerIndex(0);
        return body;
    }

    /**
     * 判断传入的数据校验码是否正确
     *
     * @return true/false
     */
    public static boolean checkCode(ByteBuf in) {
        byte[] bytes = new byte[in.readableBytes()];
        in.readBytes(bytes);
        byte checkCode = bytes[bytes.length - 1];
        byte calCheckCode = bytes[0];
        // The XOR of every byte except the last is compared with the last byte. For example, 01 02
        // 03 gives 01^02 = 03, so it is valid.
        for (int i = 1, length = bytes.length - 1; i < length; i++) {
            calCheckCode ^= bytes[i];
        }
        ReferenceCountUtil.release(bytes);
        return calCheckCode == checkCode;
    }

    /**
     * 获取数据的校验码
     *
     * @param in
     * @return
     */
    public static byte[] getCheckCode(ByteBuf in) {
        // Skips the first byte and leaves the final readable byte unread. It returns {stored code,
        // computed code}.
        in.readByte();
        byte[] bytes = new byte[in.readableBytes() - 1];
        in.readBytes(bytes);
        byte checkCode = bytes[bytes.length - 1];
        byte calCheckCode = bytes[0];
        for (int i = 1, length = bytes.length - 1; i < length; i++) {
            calCheckCode ^= bytes[i];
        }
        byte[] codes = new byte[2];
        codes[0] = checkCode;
        codes[1] = calCheckCode;
        return codes;
    }

    /**
     * 查找协议开头的标记
     *
     * @return int
     */
    public static int findHeadTag(ByteBuf in) {
        //数据长度必须要大于24字节
        if (in.readableBytes() > 24) {
            //寻找指令开始标记位
            byte flag1 = in.readByte();
            // On a match it returns the absolute index of the first tag byte. -1 and -2 mean there
            // is no tag here, and the one or two bytes read stay consumed. -3 means there were too
            // few bytes.
            if (flag1 == (byte) 0x23) {
                byte flag2 = in.readByte();
                if (flag2 == (byte) 0x23) {
                    return in.readerIndex() - 2;
                }
                return -1;
            } else {
                return -2;
            }
        }
        return -3;
    }

    /**
     * 获取数据的有效长度
     *
     * @return length 数据有效长度
     */
    public static int findTailTag(ByteBuf in) {
        if (in.readableBytes() < 20) {
            return -1;
        }
        // Skips the 20 header bytes that follow the tag and reads the body size. It returns the
        // absolute end of the frame, counting the one trailing check byte.
        byte[] head = new byte[20];
        in.readBytes(head);
        int boyeSize = CoderUtil.getShort(in);
        if (in.readableBytes() < boyeSize) {
            return -1;
        } else {
            return in.readerIndex() + boyeSize + 1;
        }
    }

    /**
     * Releases in, so callers must not touch it afterwards. The XOR of in's readable bytes goes
     * into the extra last slot of the copied array.
     */
    public static ByteBuf setCheckCode(ByteBuf in) {
        byte[] bytes = new byte[in.readableBytes() + 1];
        in.readBytes(bytes, 0, bytes.length - 1);
        byte checkCode = bytes[0];
        for (int i = 1, length = bytes.length - 1; i < length; i++) {
            checkCode ^= bytes[i];
        }
        bytes[bytes.length - 1] = checkCode;
        in.writeByte(checkCode);
        in.release();
        return setEscapeBytes(bytes);
    }

    /**
     * 将标识位后带有标识位的意义字符进行转义
     *
     * @param bytes
     * @return
     */
    public static ByteBuf setEscapeBytes(byte[] bytes) {
        ByteBuf body = Unpooled.buffer();
        body.writeByte((byte) 0x23);
        body.writeByte((byte) 0x23);
        for (int i = 0; i < bytes.length; i++) {
            // Each adjacent 0x23 0x23 pair becomes 0xFF 0xFC and both bytes are consumed. For
            // example, 23 23 23 yields FF FC 23.
            if (bytes[i] == (byte) 0x23 && i + 1 < bytes.length && bytes[i + 1] == (byte) 0x23) {
                body.writeShort(0xFFFC);
                i++;
            } else {
                body.writeByte(bytes[i]);
            }
        }
        return body;
    }
}
