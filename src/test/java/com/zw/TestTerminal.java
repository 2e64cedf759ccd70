/*
 * Acts as a JT/T808 terminal over a plain TCP socket. It builds frames with T808Encoder and reads
 * platform frames back by scanning for 0x7e delimiters and decoding with T808Decoder and
 * DeCodeHead. login registers, takes the auth code from the 0x8100 reply and sends it back in
 * 0x0102. The two-argument send numbers frames from msgSn in order. Reads are strictly sequential:
 * read and answer fail on any unexpected message ID, await discards other frames, and poll lowers
 * the timeout for one read. Assertions inside these helpers fail the calling test directly.
 */
package com.zw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * 测试用 JT/T808-2013 终端(默认为库中登记的终端 13800138000, 连 2013 端口): 组帧发送, 读取平台下发的帧
 */
public class TestTerminal implements AutoCloseable {

    public static final Charset GBK = Charset.forName("GBK");

    public static final String MOBILE = "13800138000";

    public final Socket socket;

    /**
     * Pre-incremented, so the first frame carries serial 1. It is a plain int and is not masked to
     * 16 bits here.
     */
    private int msgSn;

    public TestTerminal() throws IOException {
        this(JttProtocolTypeEnum.BASE_2013.getPort(), null);
    }

    /**
     * 从本机地址 localIp(为 null 时不指定)连接端口 port, 读超时 10 秒
     */
    public TestTerminal(int port, String localIp) throws IOException {
        socket = new Socket();
        if (localIp != null) {
            // Binding to a chosen local address makes the connection reach the server from that
            // source IP. Port 0 picks any free local port.
            socket.bind(new InetSocketAddress(localIp, 0));
        }
        socket.connect(new InetSocketAddress("127.0.0.1", port));
        socket.setSoTimeout(10000);
    }

    /**
     * 注册 0x0100 消息体
     */
    public static ByteBuf registerBody() {
        ByteBuf body = Unpooled.buffer();
        // Two shorts, then GBK fields padded with zeros to 5, 20 and 7 bytes, a colour byte, and
        // the plate in GBK. The plate has no length prefix, so it runs to the end of the body.
        body.writeShort(11).writeShort(100).writeBytes(fixed("ZWLBS", 5)).writeBytes(fixed("ZW-T1", 20))
                .writeBytes(fixed("0138001", 7)).writeByte(2).writeBytes("京A12345".getBytes(GBK));
        return body;
    }

    /**
     * 位置 0x0200 消息体(已定位)
     */
    public static ByteBuf locationBody() {
        ByteBuf body = Unpooled.buffer();
        // Fields in 0x0200 order: alarm flags, status, latitude, longitude, altitude, speed and
        // direction, then six BCD time bytes.
        body.writeInt(0).writeInt(3).writeInt(39900000).writeInt(116400000).writeShort(50).writeShort(600)
                .writeShort(90).writeBytes(ByteBufUtil.decodeHexDump("261210204742"));
        return body;
    }

    /**
     * 注册 0x0100 并以应答中的鉴权码鉴权 0x0102
     */
    public TestTerminal login() throws IOException {
        send(0x0100, registerBody());
        ByteBuf ack = read(0x8100).body();
        // The 0x8100 body starts with the 2-byte answered serial, then a 1-byte result that must
        // be 0. The remaining bytes are the auth code, which is sent back unchanged as the whole
        // 0x0102 body.
        ack.skipBytes(2);
        assertEquals(0, ack.readUnsignedByte());
        send(0x0102, ack.readBytes(ack.readableBytes()));
        // Byte 4 of a 0x8001 body is the result; it follows the 2-byte answered serial and the
        // 2-byte message ID.
        assertEquals(0, read(0x8001).body().getUnsignedByte(4));
        return this;
    }

    public void location() throws IOException {
        send(0x0200, locationBody());
        // Reads the platform's general answer without checking it, which keeps the stream aligned
        // for the next read.
        read(0x8001);
    }

    /**
     * 终端通用应答 0x0001
     */
    public void generalAnswer(Frame frame) throws IOException {
        // Echoes the platform frame's serial and message ID, with result 0.
        send(0x0001, Unpooled.buffer().writeShort(frame.msgSn()).writeShort(frame.msgId()).writeByte(0));
    }

    public void send(int msgId, ByteBuf body) throws IOException {
        send(msgId, MOBILE, ++msgSn, body);
    }

    public void send(int msgId, String mobile, int sn, ByteBuf body) throws IOException {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(mobile);
        head.setMsgSN(sn);
        // A null body gives a header-only frame with body size 0.
        head.setBodySize(body == null ? 0 : body.readableBytes());
        // As T808FramingTest shows, getMsgBuf adds the check code, the escaping and the
        // delimiters. The whole frame goes out in one write.
        socket.getOutputStream().write(ByteBufUtil.getBytes(T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(head), body)));
    }

    /**
     * 读取下一条平台通用应答 0x8001, 检查所应答的消息ID与结果
     */
    public Frame answer(int msgId, int result) throws IOException {
        Frame frame = read(0x8001);
        assertEquals(msgId, frame.body().getUnsignedShort(2));
        assertEquals(result, frame.body().getUnsignedByte(4));
        return frame;
    }

    /**
     * 在所给时间内读取下一条平台下发的消息并检查消息ID, 超时返回 null
     */
    public Frame poll(int msgId, int timeoutMillis) throws IOException {
        // The 10-second timeout is restored in finally, even when the read fails. A frame with
        // another message ID fails the assertion rather than returning null.
        socket.setSoTimeout(timeoutMillis);
        try {
            return read(msgId);
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.setSoTimeout(10000);
        }
    }

    /**
     * 读取下一条平台下发的消息并检查消息ID
     */
    public Frame read(int msgId) throws IOException {
        Frame frame = next();
        assertEquals(msgId, frame.msgId(), "消息ID");
        return frame;
    }

    /**
     * 跳过其他消息, 读到指定消息ID的平台下发消息
     */
    public Frame await(int msgId) throws IOException {
        Frame frame = next();
        // Frames that do not match are discarded. If no match arrives, this ends with the read
        // timeout exception after 10 silent seconds.
        while (frame.msgId() != msgId) {
            frame = next();
        }
        return frame;
    }

    private Frame next() throws IOException {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        // Bytes before the first 0x7e are dropped. A value of -1 means the platform closed the
        // connection.
        while ((b = in.read()) != 0x7e) {
            assertTrue(b >= 0, "通道已关闭");
        }
        bytes.write(b);
        // An escaped frame contains no 0x7e inside it, so the next 0x7e ends the frame. Both
        // delimiters are kept for the decoder.
        while ((b = in.read()) != 0x7e) {
            assertTrue(b >= 0, "通道已关闭");
            bytes.write(b);
        }
        bytes.write(b);
        // Returns null when the check code is wrong, so a corrupt frame makes the next line throw.
        ByteBuf buf = T808Decoder.getEscapeBytes(bytes.toByteArray());
        DeCodeHead head = new DeCodeHead(buf, (String) null);
        // The body is a slice of the decoded buffer, not a copy.
        return new Frame(head.getMsgID(), head.getMobile(), head.getMsgSN(), buf.readSlice(head.getBodySize()));
    }

    /**
     * Shorter values are zero-padded on the right. A value longer than length throws from
     * arraycopy.
     */
    private static byte[] fixed(String s, int length) {
        byte[] bytes = new byte[length];
        byte[] src = s.getBytes(GBK);
        System.arraycopy(src, 0, bytes, 0, src.length);
        return bytes;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /**
     * 平台下发的一条消息: 消息头各项与消息体
     */
    public record Frame(int msgId, String mobile, int msgSn, ByteBuf body) {
    }
}
