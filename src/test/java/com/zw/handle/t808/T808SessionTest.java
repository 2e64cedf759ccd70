/*
 * Drives terminal sessions over TestTerminal against the live server. The normal path registers,
 * authenticates with the code returned in the register answer, and sends a location, checking each
 * answer. The refusal cases are an unknown terminal on the 2011 port, whose register details must
 * then appear in zw_m_unknown_device, a wrong auth code, and a message sent before authentication,
 * after which the server closes the socket.
 */
package com.zw.handle.t808;

import static com.zw.TestTerminal.GBK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zw.AbstractServerTest;
import com.zw.TestTerminal;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * JT/T808-2013 端口上的终端会话：注册、鉴权、位置，及注册/鉴权的拒绝分支
 */
class T808SessionTest extends AbstractServerTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void registerAuthAndLocation() throws Exception {
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.send(0x0100, TestTerminal.registerBody());
            ByteBuf ack = terminal.read(0x8100).body();
            // Per JT/T 808, the register answer body starts with the two-byte serial of the
            // answered message, then the result byte, then the auth code up to the end.
            ack.skipBytes(2);
            assertEquals(0, ack.readUnsignedByte());
            String authCode = ack.readCharSequence(ack.readableBytes(), GBK).toString();
            assertEquals("AUTH123456", authCode);

            // The auth message body is only the code bytes in GBK.
            terminal.send(0x0102, Unpooled.wrappedBuffer(authCode.getBytes(GBK)));
            terminal.answer(0x0102, 0);

            terminal.send(0x0200, TestTerminal.locationBody());
            terminal.answer(0x0200, 0);
        }
    }

    @Test
    void unknown2011TerminalRefusedAndRecordedAsSent() throws Exception {
        // Removes any row from an earlier run, so the poll below can only see the row written by
        // this test.
        jdbcTemplate.update("DELETE FROM zw_m_unknown_device WHERE identification = '13955550811'");
        try (TestTerminal terminal = new TestTerminal(JttProtocolTypeEnum.BASE_2011.getPort(), null)) {
            // JT/T808-2011 注册：终端型号 BYTE[8]
            ByteBuf body = Unpooled.buffer().writeShort(11).writeShort(100).writeBytes("ZWLBS".getBytes(GBK))
                    .writeBytes("MODEL-8X".getBytes(GBK)).writeBytes("ID20111".getBytes(GBK)).writeByte(2)
                    .writeBytes("京B55511".getBytes(GBK));
            // "MODEL-8X" is exactly 8 bytes and "ID20111" exactly 7, so the fixed-width fields
            // line up without padding.
            terminal.send(0x0100, "13955550811", 1, body);
            // 4: 数据库中无该终端
            assertEquals(4, terminal.read(0x8100).body().getUnsignedByte(2));
        }
        String sql = "SELECT CONCAT_WS('|', device_model_number, device_number, plate_color, monitor_name) FROM zw_m_unknown_device"
                + " WHERE identification = '13955550811' AND device_type = '0'";
        // The record may appear only after the answer arrives, so the query is retried up to 50
        // times at 100 ms, about 5 seconds in all.
        List<String> recorded = List.of();
        for (int i = 0; i < 50 && recorded.isEmpty(); i++) {
            Thread.sleep(100);
            recorded = jdbcTemplate.queryForList(sql, String.class);
        }
        // CONCAT_WS joins model, device number, plate colour and plate with '|', matching the
        // values written in the register body above.
        assertEquals(List.of("MODEL-8X|ID20111|2|京B55511"), recorded);
    }

    @Test
    void wrongAuthCodeRefused() throws Exception {
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.send(0x0102, Unpooled.wrappedBuffer("WRONG".getBytes(GBK)));
            // The 0x0102 answer must carry result 1.
            terminal.answer(0x0102, 1);
        }
    }

    @Test
    void messageBeforeAuthRefusedAndClosed() throws Exception {
        try (TestTerminal terminal = new TestTerminal()) {
            // A 0x0002 heartbeat with no body, sent before any registration or authentication.
            terminal.send(0x0002, null);
            terminal.answer(0x0002, 1);
            // A read of -1 confirms that the server closed the connection after the refusal.
            assertEquals(-1, terminal.socket.getInputStream().read());
        }
    }
}
