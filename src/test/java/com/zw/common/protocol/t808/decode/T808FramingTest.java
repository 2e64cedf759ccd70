/*
 * Checks JT/T808 framing with one heartbeat frame. Encoding must escape the payload and add the
 * check code, and decoding must undo the escapes and reject a changed check code.
 */
package com.zw.common.protocol.t808.decode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.protocol.t808.encode.T808Encoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import org.junit.jupiter.api.Test;

/**
 * JT/T 808 帧：转义、反转义、校验码
 */
class T808FramingTest {

    /**
     * 心跳 0x0002，手机号 13800138000，流水号 0x7E7D(需转义)，校验码 0xAB
     */
    private static final String FRAME = "7e00020000013800138000" + "7d027d01" + "ab" + "7e";

    /**
     * The same frame after unescaping. The delimiters and the check code stay, and only the serial
     * bytes go back to 7e and 7d.
     */
    private static final String UNESCAPED = "7e00020000013800138000" + "7e7d" + "ab" + "7e";

    @Test
    void encodeEscapesAndAppendsCheckCode() {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(0x0002);
        head.setMobile("13800138000");
        head.setDeviceType("1");
        head.setMsgSN(0x7E7D);
        ByteBuf msg = T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(head), null);
        // The comparison covers the whole frame, so it checks the header bytes, the escaping of
        // both serial bytes and the check code together.
        assertArrayEquals(ByteBufUtil.decodeHexDump(FRAME), ByteBufUtil.getBytes(msg));
    }

    @Test
    void decodeUnescapesAndRefusesBadCheckCode() {
        ByteBuf buf = T808Decoder.getEscapeBytes(ByteBufUtil.decodeHexDump(FRAME));
        assertArrayEquals(ByteBufUtil.decodeHexDump(UNESCAPED), ByteBufUtil.getBytes(buf));
        // Only the check code byte changes, so a null result shows that the check code is
        // verified.
        byte[] bad = ByteBufUtil.decodeHexDump(FRAME.replace("ab7e", "ac7e"));
        assertNull(T808Decoder.getEscapeBytes(bad));
    }
}
