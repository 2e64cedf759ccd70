/*
 * Netty inbound handler for GV connections. It passes a label and the DeviceManager to
 * CommonTcpHandler and forwards every read message, unchanged, to the injected GvMsgHandler.
 */
package com.zw.protocol.gv.factory;

import com.zw.handle.DeviceManager;
import com.zw.handle.gv.GvMsgHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

public class GvServerHandler extends CommonTcpHandler {

    private final GvMsgHandler handler;


    public GvServerHandler(GvMsgHandler handler, DeviceManager deviceManager) {
        super("移为", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        handler.handle(ctx, msg);
    }
}
