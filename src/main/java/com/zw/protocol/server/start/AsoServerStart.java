/*
 * Spring Boot runner, ordered third, that starts the ASO TCP server after the context is up. Each
 * accepted connection is flagged with setIsSingle(true) and gets a decoder, an encoder,
 * reader-idle detection and the message handler backed by the shared AsoMessageHandler. Port,
 * socket buffer sizes and idle time come from the aso.* properties.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.aso.AsoMessageHandler;
import com.zw.protocol.aso.coder.factory.AsoDecoder;
import com.zw.protocol.aso.coder.factory.AsoEncoder;
import com.zw.protocol.aso.handler.AsoMsgHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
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
 * AsoServerStart
 */
@Component
@Order(3)
public class AsoServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger (AsoServerStart.class);

    @Autowired
    private AsoMessageHandler asoMessageHandler;

    @Value("${aso.port}")
    private Integer port;

    @Value("${aso.soSndbuf}")
    private Integer soSndbuf;
    @Value("${aso.soRcvbuf}")
    private Integer soRcvbuf;
    @Value("${aso.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private DeviceManager deviceManager;
    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        try {
            // initChannel runs once per accepted connection, so each channel gets fresh codec and
            // handler instances.
            ChannelInitializer<SocketChannel> channelInitializer = new ChannelInitializer<SocketChannel>() {
                @Override
                public void initChannel(SocketChannel channel) {
                    ChannelManager.setIsSingle(channel,true);
                    // Inbound bytes pass the decoder before reaching AsoMsgHandler, and writes
                    // pass back through AsoEncoder. The IdleStateHandler fires an event after
                    // readerIdleTimeSeconds without input, and 0 disables its writer and all-idle
                    // checks.
                    channel.pipeline()
                            .addLast(new AsoDecoder(deviceManager))
                            .addLast(new AsoEncoder("9", deviceManager))
                            .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                            .addLast(new AsoMsgHandler(asoMessageHandler, deviceManager));
                }
            };
            // A startup failure is logged and not rethrown, so the runner returns normally.
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, channelInitializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
