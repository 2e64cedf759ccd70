/*
 * Netty inbound handler for the web protocol server. Each inbound object is cast to Message,
 * handed to the injected WebServerHandler, and then released. Exceptions close the channel. An
 * inactive channel's remote address is removed from WebClientManager. A writer-idle event closes
 * the connection.
 */
package com.zw.protocol.web.server;

import com.zw.common.domain.message.Message;
import com.zw.common.utils.ConstantUtil;
import com.zw.handle.web.WebClientManager;
import com.zw.handle.web.WebServerHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.ReferenceCountUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebHandler extends ChannelInboundHandlerAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(WebHandler.class);

    private final WebServerHandler handler;

    public WebHandler(WebServerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            if (msg != null) {
                // The cast assumes an earlier pipeline stage already decoded the frame into a
                // Message; any other type throws ClassCastException, which the catch below logs.
                Message message = (Message) msg;
                handler.handle(ctx, message);
            }
        } catch (Exception ex) {
            LOG.error("handle web message error:{}", ex.getMessage(), ex);
        } finally {
            // Release sits in finally so the reference count drops whether handling succeeded or
            // threw; for objects that are not reference counted, ReferenceCountUtil.release does
            // nothing.
            ReferenceCountUtil.release(msg);
        }
    }

    /**
     * 出现异常时关闭连接
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable cause) {
        ConstantUtil.linkErrorColse("协议项目(WEB)", context.channel().toString(), cause);
        // 关闭连接
        context.close();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // The key is the remote address string, so it must match the key used when the client was
        // registered.
        WebClientManager.removeClient(ctx.channel().remoteAddress().toString());
    }

    /**
     * 心跳触发器
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent e) {
            // Only WRITER_IDLE closes the channel; reader-idle and all-idle events are ignored.
            // The close then fires channelInactive, which removes the client.
            if (e.state() == IdleState.WRITER_IDLE) {
                ctx.channel().close();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("{}---No data was sent for a while.write time out... ...", ctx.channel().remoteAddress());
                }
            }
        }
    }
}
