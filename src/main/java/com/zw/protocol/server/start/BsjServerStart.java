/*
 * Starts the BSJ UDP server on the bjs.port port through @PostConstruct, during bean
 * initialization and before any ApplicationRunner. Each channel's pipeline holds only the handler
 * backed by the shared BsjHandler, with no framing codec and no idle detection.
 */
package com.zw.protocol.server.start;

import com.zw.common.executor.UDPServerExecutor;
import com.zw.handle.bsj.BsjHandler;
import com.zw.protocol.bsj.coder.factory.BsjServerHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.DatagramChannel;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * BsjServerStart
 */
@Component
@Order(5)
public class BsjServerStart {
    private static final Logger log = LoggerFactory.getLogger(BsjServerStart.class);
    @Value("${bjs.port}")
    private Integer port;
    @Autowired
    private BsjHandler bsjHandler;

    @PostConstruct
    public void init() {
        ChannelInitializer<DatagramChannel> channelInitializer = new ChannelInitializer<DatagramChannel>() {
            @Override
            public void initChannel(DatagramChannel channel) {
                // Datagrams reach BsjServerHandler directly.
                channel.pipeline()
                        .addLast(new BsjServerHandler(bsjHandler));
            }
        };
        try {
            // A bind failure is logged, and the bean still finishes initializing.
            new UDPServerExecutor().start(port, channelInitializer);
        } catch (Exception e) {
            log.error("服务器启动失败", e);
        }
    }

}
