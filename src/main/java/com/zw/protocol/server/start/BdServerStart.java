/*
 * Spring Boot runner, ordered fourth, that starts the BD TCP server for a line-based protocol.
 * Each connection is flagged with setIsSingle(true). Its pipeline splits the stream into lines,
 * runs them through the BD codec, watches for reader idleness and hands messages to the handler
 * backed by the shared BdMsgHandler. Settings come from the bd.* properties.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.bdtd.BdMsgHandler;
import com.zw.protocol.bd.factory.BdDecoder;
import com.zw.protocol.bd.factory.BdEncoder;
import com.zw.protocol.bd.factory.BdServerHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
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
 * BdServerStart
 */
@Component
@Order(4)
public class BdServerStart implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(BdServerStart.class);
    @Value("${bd.port}")
    private Integer port;

    @Value("${bd.soSndbuf}")
    private Integer soSndbuf;
    @Value("${bd.soRcvbuf}")
    private Integer soRcvbuf;
    @Value("${bd.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private BdMsgHandler bdMsgHandler;

    @Autowired
    private DeviceManager deviceManager;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        ChannelInitializer<SocketChannel> channelInitializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel channel) {
                ChannelManager.setIsSingle(channel, true);
                // Lines end at \n or \r\n and the delimiter is stripped. A line longer than 2048
                // bytes is dropped and an exception goes down the pipeline. The reader-idle event
                // fires after readerIdleTimeSeconds, and 0 turns off the other two checks.
                channel.pipeline()
                        .addLast(new LineBasedFrameDecoder(2048))//为io.netty.handler.codec.ByteToMessageDecoder的子类
                        .addLast(new BdDecoder())
                        .addLast(new BdEncoder())
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new BdServerHandler(bdMsgHandler, deviceManager));
            }
        };
        try {
            // Only the server start is guarded. A failure is logged and the runner returns
            // normally.
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, channelInitializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }
}
