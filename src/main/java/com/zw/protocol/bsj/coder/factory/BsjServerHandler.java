/*
 * Handles each incoming UDP datagram. It decodes the content with BsjCheckDecoder and logs the
 * result as JSON. When decoding succeeded, it passes the message, the context and the original
 * packet to BsjHandler.
 */
package com.zw.protocol.bsj.coder.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.bsj.BsjMessage;
import com.zw.handle.bsj.BsjHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc: 博实结-数据处理中心
 */
public class BsjServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {
    private static final Logger LOG = LoggerFactory.getLogger(BsjServerHandler.class);
    private final BsjHandler handler;
    private final BsjCheckDecoder bsjDecoder;

    public BsjServerHandler(BsjHandler handler) {
        this.handler = handler;
        this.bsjDecoder = new BsjCheckDecoder();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
        // SimpleChannelInboundHandler releases the packet after this method returns, so the
        // handler must retain it to use it later.
        BsjMessage message = bsjDecoder.decode(msg.content());
        LOG.info("博实结-服务器接收到消息：{}", JSON.toJSONString(message));
        if (message != null) {
            handler.handle(ctx, message, msg);
        }
    }
}
