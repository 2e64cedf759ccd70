/*
 * Spring Boot runner, ordered sixth, that starts the F3 standby TCP server. Every accepted
 * connection is flagged with setIsSingle(true) and gets the F3 decoder, encoder, reader-idle
 * detection and the handler backed by the shared F3MessageHandler. Settings come from the
 * f3standby.* properties.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.f3.F3MessageHandler;
import com.zw.protocol.f3standby.coder.factory.F3Decoder;
import com.zw.protocol.f3standby.coder.factory.F3Encoder;
import com.zw.protocol.f3standby.handler.F3MsgHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * F3ServerStart
 */
@Component
@Order(6)
public class F3ServerStart implements ApplicationRunner {

    @Value("${f3standby.port}")
    private Integer port;

    @Value("${f3standby.soSndbuf}")
    private Integer soSndbuf;
    @Value("${f3standby.soRcvbuf}")
    private Integer soRcvbuf;
    @Value("${f3standby.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private F3MessageHandler f3MessageHandler;

    @Autowired
    private DeviceManager deviceManager;
    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {

        try {
            ChannelInitializer<SocketChannel> channelInitializer = new ChannelInitializer<SocketChannel>() {
                @Override
                public void initChannel(SocketChannel channel) {
                    ChannelManager.setIsSingle(channel,true);
                    // Inbound bytes pass F3Decoder before reaching F3MsgHandler, and writes go
                    // back through F3Encoder. Idle events fire after readerIdleTimeSeconds without
                    // reads, and 0 disables the writer and all-idle checks.
                    channel.pipeline()
                            .addLast(new F3Decoder(deviceManager))
                            .addLast(new F3Encoder("10", deviceManager))
                            .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                            .addLast(new F3MsgHandler(f3MessageHandler, deviceManager));
                }
            };
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, channelInitializer);
        } catch (Exception e) {
            // Failures are printed to standard error, not to a logger, and are not rethrown.
            e.printStackTrace();
        }
    }
}
