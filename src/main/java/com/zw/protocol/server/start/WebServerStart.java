/*
 * Opens a length-prefixed TCP listener at application start. Its frames are decoded and handed to
 * a handler that wraps the injected web server handler. Unlike the device listeners, it does not
 * mark channels through ChannelManager.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.common.protocol.web.WebDecoder;
import com.zw.common.protocol.web.WebEncoder;
import com.zw.handle.web.WebServerHandler;
import com.zw.protocol.web.server.WebHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * @Description Web服务器启动类
 */
@Component
@Order(10)
public class WebServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(WebServerStart.class);

    @Autowired
    private WebServerHandler webServerHandler;

    @Value("${web.port}")
    private Integer port;

    @Value("${web.soSndbuf}")
    private Integer soSndbuf;

    @Value("${web.soRcvbuf}")
    private Integer soRcvbuf;

    /**
     * Seconds without an inbound frame before a reader-idle event is passed on to the web handler.
     */
    @Value("${web.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {

        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {

            @Override
            public void initChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                // Each frame starts with a 4-byte big-endian length that counts only the body, and
                // those 4 bytes are stripped. For example, 00 00 00 05 followed by 5 bytes yields
                // a 5-byte frame. The maximum frame length is Integer.MAX_VALUE.
                pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4))
                        .addLast(new WebDecoder(Integer.MAX_VALUE))
                        .addLast(new WebEncoder())
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new WebHandler(webServerHandler));
            }
        };

        try {
            // A startup failure is logged and swallowed, so run returns normally and later runners
            // still execute.
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
