/*
 * Spring Boot runner, ordered seventh, that starts the GV TCP server for a '$'-terminated
 * protocol. Each connection is flagged with setIsSingle(true). Its pipeline splits the stream on
 * '$', then decodes, encodes, watches reader idleness and hands messages to the handler backed by
 * the shared GvMsgHandler. Port, buffer sizes and idle time come from the gv.* properties.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.TCPServerExecutor;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.gv.GvMsgHandler;
import com.zw.protocol.gv.factory.GvDecoder;
import com.zw.protocol.gv.factory.GvEncoder;
import com.zw.protocol.gv.factory.GvServerHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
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
 * GvServerStart
 * TCP服务器端口注册
 */
@Order(7)
@Component
public class GvServerStart implements ApplicationRunner {

    private static final Logger logger = LoggerFactory.getLogger(GvServerStart.class);

    @Value("${gv.port}")
    private Integer port;

    @Value("${gv.soSndbuf}")
    private Integer soSndbuf;
    @Value("${gv.soRcvbuf}")
    private Integer soRcvbuf;
    @Value("${gv.netty.readerIdleTimeSeconds}")
    private Integer readerIdleTimeSeconds;

    @Autowired
    private GvMsgHandler gvMsgHandler;

    @Autowired
    private DeviceManager deviceManager;

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        ChannelInitializer<SocketChannel> channelInitializer = new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel channel) {
                // initChannel runs once per accepted connection, before any of its handlers see
                // data.
                ChannelManager.setIsSingle(channel,true);
                // Frames end at '$', which is stripped. More than 10000 bytes without a '$' are
                // discarded and an exception goes down the pipeline. Idle events fire after
                // readerIdleTimeSeconds without reads, and the writer and all-idle checks are off.
                channel.pipeline()
                        .addLast(new DelimiterBasedFrameDecoder(10000,
                                Unpooled.copiedBuffer("$".getBytes())))//为io.netty.handler.codec.ByteToMessageDecoder的子类
                        .addLast(new GvDecoder(deviceManager))
                        .addLast(new GvEncoder(deviceManager))
                        .addLast("idleStateHandler", new IdleStateHandler(readerIdleTimeSeconds, 0, 0))
                        .addLast(new GvServerHandler(gvMsgHandler, deviceManager));
            }
        };
        try {
            // Only the start is guarded. Failures are logged with their message and not rethrown.
            new TCPServerExecutor().start(port, soSndbuf, soRcvbuf, channelInitializer);
        } catch (Exception e) {
            logger.error("GV-服务器启动失败:{}", e.getMessage(), e);
        }
    }
}
