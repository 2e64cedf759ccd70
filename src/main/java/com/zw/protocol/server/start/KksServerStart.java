/*
 * Starts two TCP listeners for the KKS protocol once the Spring Boot application is up: one on the
 * main port and one on the EV25 port, each tagged with its own protocol type code. Both listeners
 * share the socket buffer sizes, message handler and device manager; only the port and the type
 * code differ. Each accepted connection gets its own decoder, encoder and server handler.
 */
package com.zw.protocol.server.start;

import com.zw.common.config.SystemConfig;
import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.kks.KksMsgHandler;
import com.zw.protocol.kks.coder.factory.KksDecoder;
import com.zw.protocol.kks.coder.factory.KksEncoder;
import com.zw.protocol.kks.coder.factory.KksServerHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * KKS协议服务器启动
 */
@Component
@Order(8)
public class KksServerStart implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(KksServerStart.class);

    @Value("${kks.port}")
    private Integer port;

    @Value("${kks.ev25Port}")
    private Integer ev25Port;

    /**
     * Send and receive socket buffer sizes, passed unchanged to both listeners this class opens.
     */
    @Value("${kks.soSndbuf}")
    private Integer soSndbuf;

    @Value("${kks.soRcvbuf}")
    private Integer soRcvbuf;

    @Autowired
    private SystemConfig systemConfig;

    @Autowired
    private KksMsgHandler kksMsgHandler;

    @Autowired
    private DeviceManager deviceManager;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        // The main port is started before the EV25 port.
        startKksServer(port, "6");
        startKksServer(ev25Port, "22");
    }

    private void startKksServer(int port, String protocolType) {
        ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) {
                ChannelManager.setIsSingle(ch, true);
                ChannelPipeline pipeline = ch.pipeline();
                // The type code string is parsed again for each connection, so "22" becomes 22 on
                // the EV25 listener. The decoder comes first so the server handler receives
                // decoded messages. The encoder sits before the handler so writes made through the
                // handler's context pass through it.
                pipeline.addLast(new KksDecoder(deviceManager, Integer.valueOf(protocolType), systemConfig.isCalcelValidityEnable()))
                        .addLast(new KksEncoder(deviceManager, Integer.valueOf(protocolType)))
                        .addLast(new KksServerHandler(kksMsgHandler, deviceManager));
            }
        };

        // A startup failure is logged and swallowed, so run goes on to the next port and still
        // returns normally.
        try {
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, initializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
