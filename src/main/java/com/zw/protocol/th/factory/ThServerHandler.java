/*
 * Final inbound handler for this protocol: it logs each decoded message as JSON together with the
 * remote address, then hands it to the shared `ThMsgHandler` for processing.
 */
package com.zw.protocol.th.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.handle.DeviceManager;
import com.zw.handle.th.ThMsgHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThServerHandler extends CommonTcpHandler {

    private final static Logger LOG = LoggerFactory.getLogger(ThServerHandler.class);

    private final ThMsgHandler handler;

    /**
     * The title "天禾" and the device manager go to `CommonTcpHandler`; `protocolTitle` used in the
     * log comes from that parent.
     */
    public ThServerHandler(ThMsgHandler handler, DeviceManager deviceManager) {
        super("天禾", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        LOG.info("{}-{} 收到消息：{}", protocolTitle, ctx.channel().remoteAddress(), JSON.toJSONString(msg));
        handler.channelRead(ctx, msg);
    }

}
