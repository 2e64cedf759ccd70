/*
 * Inbound handler that passes each decoded T808Message, with its channel context, to
 * AsoMessageHandler.
 */
package com.zw.protocol.aso.handler;

import com.zw.common.domain.t808.T808Message;
import com.zw.handle.DeviceManager;
import com.zw.handle.aso.AsoMessageHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

public class AsoMsgHandler extends CommonTcpHandler {
    private final AsoMessageHandler handler;
    public AsoMsgHandler(AsoMessageHandler handler, DeviceManager deviceManager){
        super("ZYM超长待机", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Null messages are dropped; any other object must be a T808Message or the cast below
        // throws ClassCastException.
        if(Objects.isNull(msg)) {
            return;
        }
        T808Message message = (T808Message) msg;
        handler.handle(ctx,message);
    }
}
