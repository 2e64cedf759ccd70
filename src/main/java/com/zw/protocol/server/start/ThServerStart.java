/*
 * Opens one TCP listener at application start and passes decoded messages to a server handler
 * backed by the injected message handler and device manager. A reader idle timeout sits between
 * the codec and that handler.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.th.ThMsgHandler;
import com.zw.protocol.th.factory.ThDecoder;
import com.zw.protocol.th.factory.ThEncoder;
import com.zw.protocol.th.factory.ThServerHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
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
 * This runner has the same order value, 9, as the OBD starter, so the order values alone do not
 * decide which of the two runs first.
 */
@Component
@Order(9)
public class ThServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(ThServerStart.class);

    @Value("${th.port}")
    private Integer port;

    /**
     * The buffer sizes come from the web.* properties, the same keys WebServerStart reads, so
     * changing them affects both listeners.
     */
    @Value("${web.soSndbuf}")
    private Integer soSndbuf;

    @Value("${web.soRcvbuf}")
    private Integer soRcvbuf;

    @Value("${th.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private ThMsgHandler thMsgHandler;

    @Autowired
    private DeviceManager deviceManager;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) {
                ChannelManager.setIsSingle(ch, true);
                ChannelPipeline pipeline = ch.pipeline();
                // The codec instances are made per connection with no arguments. The idle handler
                // follows them, so only messages the decoder passes on count as reads.
                pipeline.addLast(new ThDecoder())
                        .addLast(new ThEncoder())
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new ThServerHandler(thMsgHandler, deviceManager));
            }
        };

        try {
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
