package com.zw.handle.t808;

import static com.zw.TestTerminal.GBK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zw.AbstractServerTest;
import com.zw.TestTerminal;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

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
            ack.skipBytes(2);
            assertEquals(0, ack.readUnsignedByte());
            String authCode = ack.readCharSequence(ack.readableBytes(), GBK).toString();
            assertEquals("AUTH123456", authCode);

            terminal.send(0x0102, Unpooled.wrappedBuffer(authCode.getBytes(GBK)));
            terminal.answer(0x0102, 0);

            terminal.send(0x0200, TestTerminal.locationBody());
            terminal.answer(0x0200, 0);
        }
    }

    @Test
    void unknownTerminalRefusedAndRecorded() throws Exception {
        String sql = "SELECT COUNT(*) FROM zw_m_unknown_device WHERE identification = '13900000808' AND device_type = '1'";
        jdbcTemplate.update("DELETE FROM zw_m_unknown_device WHERE identification = '13900000808'");
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.send(0x0100, "13900000808", 1, TestTerminal.registerBody());
            // 4: 数据库中无该终端
            assertEquals(4, terminal.read(0x8100).body().getUnsignedByte(2));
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
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.send(0x0102, Unpooled.wrappedBuffer("WRONG".getBytes(GBK)));
            terminal.answer(0x0102, 1);
        }
    }

    @Test
    void messageBeforeAuthRefusedAndClosed() throws Exception {
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.send(0x0002, null);
            terminal.answer(0x0002, 1);
            assertEquals(-1, terminal.socket.getInputStream().read());
        }
    }
}
