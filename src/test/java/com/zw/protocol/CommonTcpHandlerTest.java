package com.zw.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zw.component.IPBlocker;
import com.zw.config.AbnormalIpConfig;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 异常IP屏蔽：连接后在 invalidIpTime 内无数据即关闭并计数，超过3次后该IP的连接立即关闭
 */
class CommonTcpHandlerTest {

    private NioEventLoopGroup group;

    private Channel server;

    /**
     * IPBlocker holds its config in a static field, shared by everything in the JVM, so the old
     * value is kept here and restored in tearDown.
     */
    private Object previousConfig;

    @BeforeEach
    void setUp() throws Exception {
        previousConfig = IPBlocker.getConfig();
        AbnormalIpConfig config = new AbnormalIpConfig();
        config.setEnable(true);
        // With this setting, each silent connection in the test below is expected to stay open for
        // at least 900 ms.
        config.setInvalidIpTime(1);
        ReflectionTestUtils.setField(IPBlocker.class, "config", config);
        group = new NioEventLoopGroup(1);
        // Binding to port 0 lets the OS choose a free port; readFrom connects through
        // server.localAddress().
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new CommonTcpHandler("测试", null) {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                            }
                        });
                    }
                }).bind("127.0.0.1", 0).sync().channel();
    }

    @AfterEach
    void tearDown() {
        server.close();
        group.shutdownGracefully();
        ReflectionTestUtils.setField(IPBlocker.class, "config", previousConfig);
    }

    @Test
    void silentConnectionsClosedThenIpRefused() throws Exception {
        for (int i = 1; i <= 4; i++) {
            long start = System.currentTimeMillis();
            assertEquals(-1, readFrom("127.0.0.9", false));
            assertTrue(System.currentTimeMillis() - start >= 900, "第" + i + "个连接应在无数据超时后关闭");
        }
        long start = System.currentTimeMillis();
        // The fifth connection from the same IP must be closed in under 500 ms, without waiting
        // for the timeout.
        assertEquals(-1, readFrom("127.0.0.9", false));
        assertTrue(System.currentTimeMillis() - start < 500, "屏蔽的IP应立即关闭");
        assertTrue(IPBlocker.isIPBlocked("127.0.0.9"));
    }

    @Test
    void connectionSendingDataKeptOpen() {
        // Sending one byte keeps the connection open past the 2500 ms read timeout, so read throws
        // SocketTimeoutException instead of returning -1.
        assertThrows(SocketTimeoutException.class, () -> readFrom("127.0.0.10", true));
    }

    private int readFrom(String source, boolean sendData) throws Exception {
        try (Socket socket = new Socket()) {
            // Binding the local socket to a chosen loopback address makes the server see that
            // address as the client IP.
            socket.bind(new InetSocketAddress(source, 0));
            socket.connect(server.localAddress());
            if (sendData) {
                // One byte is enough to count as data received.
                socket.getOutputStream().write(0x7e);
            }
            // 2500 ms is well above the roughly one-second close, so a silent connection returns
            // -1 first; a connection kept open hits the timeout instead.
            socket.setSoTimeout(2500);
            return socket.getInputStream().read();
        }
    }
}
