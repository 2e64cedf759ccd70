/*
 * Final inbound handler of the KKS pipeline: casts each decoded object to KksMsg and passes it
 * with its context to KksMsgHandler, while CommonTcpHandler receives the label and the
 * DeviceManager.
 */
package com.zw.protocol.kks.coder.factory;

import com.zw.common.domain.kks.KksMsg;
import com.zw.handle.DeviceManager;
import com.zw.handle.kks.KksMsgHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

public class KksServerHandler extends CommonTcpHandler {
    private final KksMsgHandler handler;

    public KksServerHandler(KksMsgHandler handler, DeviceManager deviceManager) {
        super("康凯斯", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg)  throws Exception {
        handler.handle(ctx, (KksMsg) msg);
    }
}
