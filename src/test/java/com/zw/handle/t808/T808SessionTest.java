package com.zw.handle.t808;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zw.AbstractServerTest;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.protocol.t808.encode.T808Encoder;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * JT/T808-2013 端口上的终端会话：注册、鉴权、位置，及注册/鉴权的拒绝分支
 */
class T808SessionTest extends AbstractServerTest {

    private static final Charset GBK = Charset.forName("GBK");

    private static final JttProtocolTypeEnum TYPE = JttProtocolTypeEnum.BASE_2013;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void registerAuthAndLocation() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
            send(socket, 0x0100, "13800138000", registerBody());
            ByteBuf ack = answer(socket, 0x8100);
            ack.skipBytes(2);
            assertEquals(0, ack.readUnsignedByte());
            String authCode = ack.readCharSequence(ack.readableBytes(), GBK).toString();
            assertEquals("AUTH123456", authCode);

            send(socket, 0x0102, "13800138000", Unpooled.wrappedBuffer(authCode.getBytes(GBK)));
            assertGeneralAnswer(answer(socket, 0x8001), 0x0102, 0);

            ByteBuf location = Unpooled.buffer();
            location.writeInt(0).writeInt(2).writeInt(39908722).writeInt(116397499).writeShort(50).writeShort(600)
                    .writeShort(90).writeBytes(ByteBufUtil.decodeHexDump("261210204742"));
            send(socket, 0x0200, "13800138000", location);
            assertGeneralAnswer(answer(socket, 0x8001), 0x0200, 0);
        }
    }

    @Test
    void unknownTerminalRefusedAndRecorded() throws Exception {
        String sql = "SELECT COUNT(*) FROM zw_m_unknown_device WHERE identification = '13900000808' AND device_type = '1'";
        jdbcTemplate.update("DELETE FROM zw_m_unknown_device WHERE identification = '13900000808'");
        try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
            send(socket, 0x0100, "13900000808", registerBody());
            ByteBuf ack = answer(socket, 0x8100);
            ack.skipBytes(2);
            // 4: 数据库中无该终端
            assertEquals(4, ack.readUnsignedByte());
        }
        Integer count = 0;
        for (int i = 0; i < 50 && count == 0; i++) {
            Thread.sleep(100);
            count = jdbcTemplate.queryForObject(sql, Integer.class);
        }
        assertEquals(1, count);
    }

    @Test
    void wrongAuthCodeRefused() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
            send(socket, 0x0102, "13800138000", Unpooled.wrappedBuffer("WRONG".getBytes(GBK)));
            assertGeneralAnswer(answer(socket, 0x8001), 0x0102, 1);
        }
    }

    @Test
    void messageBeforeAuthRefusedAndClosed() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
            send(socket, 0x0002, "13800138000", null);
            assertGeneralAnswer(answer(socket, 0x8001), 0x0002, 1);
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    private static ByteBuf registerBody() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(11).writeShort(100).writeBytes(fixed("ZWLBS", 5)).writeBytes(fixed("ZW-T1", 20))
                .writeBytes(fixed("0138001", 7)).writeByte(2).writeBytes("京A12345".getBytes(GBK));
        return body;
    }

    private static byte[] fixed(String s, int length) {
        byte[] bytes = new byte[length];
        byte[] src = s.getBytes(GBK);
        System.arraycopy(src, 0, bytes, 0, src.length);
        return bytes;
    }

    private static void send(Socket socket, int msgId, String mobile, ByteBuf body) throws IOException {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(mobile);
        head.setDeviceType(TYPE.getType());
        head.setMsgSN(1);
        head.setBodySize(body == null ? 0 : body.readableBytes());
        socket.getOutputStream().write(ByteBufUtil.getBytes(T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(head), body)));
    }

    /**
     * 读取一条平台应答，检查消息ID，返回消息体(含校验码之前的内容)
     */
    private static ByteBuf answer(Socket socket, int msgId) throws IOException {
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != 0x7e) {
            assertEquals(true, b >= 0, "通道已关闭");
        }
        frame.write(b);
        while ((b = in.read()) != 0x7e) {
            assertEquals(true, b >= 0, "通道已关闭");
            frame.write(b);
        }
        frame.write(b);
        ByteBuf buf = T808Decoder.getEscapeBytes(frame.toByteArray());
        DeCodeHead head = new DeCodeHead(buf, TYPE);
        assertEquals(msgId, head.getMsgID());
        return buf.readSlice(head.getBodySize());
    }

    private static void assertGeneralAnswer(ByteBuf ack, int msgId, int result) {
        ack.skipBytes(2);
        assertEquals(msgId, ack.readUnsignedShort());
        assertEquals(result, ack.readUnsignedByte());
    }
}
