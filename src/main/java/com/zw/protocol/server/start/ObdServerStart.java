/*
 * Opens three TCP listeners for OBD devices at application start, one per configured port. Each is
 * labelled with a display title and a device type code, which are handed to its decoder and
 * handler. All three share the socket buffer sizes, reader idle timeout, message handler and
 * device manager.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.obd.ObdMessageHandler;
import com.zw.protocol.obd.factory.ObdMsgDecoder;
import com.zw.protocol.obd.factory.ObdMsgHandler;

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
 * @function: OBD服务器启动类
 */
@Component
@Order(9)
public class ObdServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(ObdServerStart.class);

    @Value("${obd.hangzhou.port}")
    private Integer hangZhouPort;

    @Value("${obd.jtt.port}")
    private Integer jttPort;

    @Value("${obd.hj.port}")
    private Integer hjPort;

    @Value("${obd.soSndbuf}")
    private Integer soSndbuf;

    @Value("${obd.soRcvbuf}")
    private Integer soRcvbuf;

    /**
     * Seconds without inbound reads before the idle handler fires a reader-idle event; writer-idle
     * and all-idle checks are turned off by passing 0.
     */
    @Value("${obd.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private ObdMessageHandler handler;

    @Autowired
    private DeviceManager deviceManager;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        // Each call catches and logs its own startup failure, so one failed port does not stop the
        // remaining two.
        startServer(jttPort, "国标OBD", "97");
        startServer(hangZhouPort, "杭州OBD", "99");
        startServer(hjPort, "环境OBD", "100");
    }

    /**
     * This method is public, so it can be called outside run with another port, title and type
     * code. Each call builds a new initializer and a new executor.
     */
    public void startServer(final int port, final String title, final String deviceType) {

        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {

            @Override
            public void initChannel(SocketChannel ch) {
                ChannelManager.setIsSingle(ch, true);
                ChannelPipeline pipeline = ch.pipeline();
                // The handlers are named, so they can be found or replaced by name later. The idle
                // handler comes first, so every inbound read reaches it before decoding.
                pipeline.addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast("obdDecoder", new ObdMsgDecoder(title, deviceManager, deviceType))
                        .addLast("obdHandler", new ObdMsgHandler(handler, title, deviceManager));
            }
        };

        try {
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
