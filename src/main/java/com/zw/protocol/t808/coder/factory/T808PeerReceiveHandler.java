/*
 * Netty inbound handler for third-party connections carrying JT/T808 traffic. On connect it asks
 * T808ReceiveManager whether the remote channel is registered and closes it if not. It then runs
 * the common activation and reports the channel as connected. On disconnect it runs the common
 * teardown and reports the channel as disconnected. Non-null messages are cast to T808Message and
 * passed to T808PeerServerHandler.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.domain.t808.T808Message;
import com.zw.handle.DeviceManager;
import com.zw.handle.t808.T808PeerServerHandler;
import com.zw.handle.t808.T808ReceiveManager;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接入部标协议第三方转发处理
 **/
public class T808PeerReceiveHandler extends CommonTcpHandler {

    private static final Logger log = LoggerFactory.getLogger(T808PeerReceiveHandler.class);

    private final T808PeerServerHandler handler;

    public T808PeerReceiveHandler(T808PeerServerHandler handler, DeviceManager deviceManager) {
        super("JT/T808第三方接入", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Channel channel = ctx.channel();

        // 判断是否已注册IP
        boolean registered = T808ReceiveManager.isRegistered(channel);
        if (!registered) {
            ctx.close();
            log.info("{}-通道[{}]对应IP未注册，关闭通道", protocolTitle, channel.remoteAddress());
        }

        super.channelActive(ctx);

        T808ReceiveManager.channelConnected(channel);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) {

        // No exceptions are caught here, so anything the peer handler throws reaches the pipeline.
        if (Objects.nonNull(msg)) {
            T808Message t808Message = (T808Message) msg;
            handler.handle(ctx, t808Message);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        super.channelInactive(ctx);
        // The channel is reported as disconnected only after the common teardown has run.
        T808ReceiveManager.channelDisconnected(ctx.channel());
    }
}
