/*
 * Receives already-decoded messages on a Netty channel for one device protocol and forwards each
 * non-null message as a T808Message to the injected F3MessageHandler, together with the channel
 * context. The label string and the DeviceManager are passed to the CommonTcpHandler constructor.
 */
package com.zw.protocol.f3standby.handler;

import com.zw.common.domain.t808.T808Message;
import com.zw.handle.DeviceManager;
import com.zw.handle.f3.F3MessageHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

public class F3MsgHandler extends CommonTcpHandler {

    private final F3MessageHandler handler;

    public F3MsgHandler(F3MessageHandler handler, DeviceManager deviceManager) {
        super("F3超待", deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // A null message is dropped without a call to the handler.
        if (!Objects.isNull(msg)) {
            // The cast assumes an earlier pipeline stage produced a T808Message; any other type
            // throws ClassCastException.
            T808Message message = (T808Message) msg;
            handler.handle(ctx, message);
        }
    }
}
