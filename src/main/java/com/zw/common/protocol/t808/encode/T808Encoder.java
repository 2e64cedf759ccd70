/*
 * Builds outgoing JT/T 808 frames. getHeadBuf serialises a T808MsgHead, choosing the 2019 or the
 * earlier header layout, into an unescaped buffer. getMsgBuf then concatenates that header and an
 * optional body, XORs every byte into the check code, escapes each byte including the check byte,
 * and wraps the result in 0x7e tags. getMsgBuf releases both input buffers, so callers must not
 * touch them afterwards.
 */
package com.zw.common.protocol.t808.encode;

import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.common.utils.StringUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

/**
 * JT/T 808 消息编码：消息头、校验码、转义及 0x7e 标识位
 */
public final class T808Encoder {

    /**
     * 编码消息头（不含标识位和校验码）
     *
     * @param head 消息头
     * @return 消息头
     */
    public static ByteBuf getHeadBuf(T808MsgHead head) {
        // Capacity is the largest header size. The 2019 layout is 2+2+1+10+2 = 17 bytes plus 4 for
        // packet fields, which gives 21. The earlier layout is 2+2+6+2 = 12 plus 4, which gives
        // 16.
        boolean version2019 = isVersion2019(head);
        boolean subPackage = head.getPackageSum() > 0;
        ByteBuf buf = Unpooled.buffer(version2019 ? 21 : 16);
        buf.writeShort(head.getMsgID() == null ? 0 : head.getMsgID());
        // Bits 0–9 carry the body length, bits 10–12 the encryption, bit 13 the sub-package flag
        // and bit 14 the 2019 flag. A length above 1023 loses its upper bits. For example, a
        // 28-byte unencrypted 2019 body gives 0x001C | 0x4000 = 0x401C.
        int attr = head.getBodySize() & 0x03FF;
        attr |= (head.getEncrypt() & 0x07) << 10;
        if (subPackage) {
            attr |= 1 << 13;
        }
        if (version2019) {
            attr |= 1 << 14;
        }
        buf.writeShort(attr);
        if (version2019) {
            // A version of 0 or below is written as 1.
            buf.writeByte(head.getVersion() > 0 ? head.getVersion() : 1);
            writeBcd(buf, head.getMobile(), 10);
        } else {
            writeBcd(buf, head.getMobile(), 6);
        }
        buf.writeShort(head.getMsgSN() == null ? 0 : head.getMsgSN());
        // Packet total and number are written only when getPackageSum() is positive. This matches
        // bit 13 in the attribute word.
        if (subPackage) {
            buf.writeShort(head.getPackageSum());
            buf.writeShort(head.getPackageNO());
        }
        return buf;
    }

    /**
     * 组合消息头和消息体，追加校验码、转义并加首尾标识位；会释放传入的消息头和消息体
     *
     * @param head 消息头
     * @param body 消息体，可为 null
     * @return 完整的消息
     */
    public static ByteBuf getMsgBuf(ByteBuf head, ByteBuf body) {
        try {
            int length = head.readableBytes() + (body == null ? 0 : body.readableBytes());
            // This is only an initial capacity, sized for every byte being escaped. The buffer
            // grows if more space is needed.
            ByteBuf buf = Unpooled.buffer(length * 2 + 3);
            buf.writeByte(T808Decoder.TAG);
            // The check code is accumulated over the unescaped header and body bytes in that
            // order. Only then is it escaped itself.
            byte check = writeEscape(buf, head, (byte) 0);
            if (body != null) {
                check = writeEscape(buf, body, check);
            }
            writeEscapeByte(buf, check);
            buf.writeByte(T808Decoder.TAG);
            return buf;
        } finally {
            ReferenceCountUtil.release(head);
            // The header is always released. The body is released only while it still holds a
            // reference.
            if (body != null && body.refCnt() > 0) {
                ReferenceCountUtil.release(body);
            }
        }
    }

    /**
     * 写入转义后的内容，返回累计的异或校验码
     */
    private static byte writeEscape(ByteBuf out, ByteBuf in, byte check) {
        // Reads by absolute index, so the input's reader index is not advanced.
        int end = in.writerIndex();
        for (int i = in.readerIndex(); i < end; i++) {
            byte b = in.getByte(i);
            check ^= b;
            writeEscapeByte(out, b);
        }
        return check;
    }

    private static void writeEscapeByte(ByteBuf out, byte b) {
        if (b == T808Decoder.TAG) {
            out.writeByte(T808Decoder.ESCAPE);
            out.writeByte(0x02);
        } else if (b == T808Decoder.ESCAPE) {
            out.writeByte(T808Decoder.ESCAPE);
            out.writeByte(0x01);
        } else {
            out.writeByte(b);
        }
    }

    /**
     * 手机号写为BCD码，不足左补0，超长取后面的位数
     */
    private static void writeBcd(ByteBuf buf, String mobile, int length) {
        StringBuilder digits = new StringBuilder();
        if (mobile != null) {
            // Only the characters 0–9 are kept, so "138 0013-8000" yields "13800138000" before
            // truncation and BCD packing.
            for (char c : mobile.trim().toCharArray()) {
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
        }
        buf.writeBytes(CoderUtil.stringToBcd(StringUtil.substringLast(digits.toString(), length * 2)));
    }

    /**
     * 是否按2019版编码消息头：优先按协议类型，其次按设备类型
     */
    private static boolean isVersion2019(T808MsgHead head) {
        // A non-null protocol type takes precedence. The device type is consulted only when the
        // protocol type is null.
        if (head.getProtocolType() != null) {
            return JttProtocolTypeEnumUtil.isCheckVersion2019ByType(head.getProtocolType());
        }
        return JttProtocolTypeEnumUtil.isCheckVersion2019ByType(head.getDeviceType());
    }
}
