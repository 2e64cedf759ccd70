/*
 * Last inbound handler for OBD connections. Each decoded T808Message goes to the shared
 * ObdMessageHandler. When a connection closes, that handler's cache for the bound device is
 * cleared before the common teardown runs.
 */
package com.zw.protocol.obd.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.obd.ObdMessageHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

/**
 * 杭州OBD-统一消息处理器
 */
public class ObdMsgHandler  extends CommonTcpHandler {
    private final ObdMessageHandler handler;

    public ObdMsgHandler(ObdMessageHandler handler,String protocolTitle,DeviceManager deviceManager) {
        super(protocolTitle,deviceManager);
        this.handler = handler;
        handler.setProtocolTitle(protocolTitle);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Null messages are skipped. Anything else must be a T808Message, or the cast throws.
        if (Objects.isNull(msg)) {
            return;
        }
        T808Message message = (T808Message) msg;
        handler.handle(ctx, message);
    }

    /**
     * 客户端断开时执行方法，清除该设备的缓存
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        OnlineDevice device = ChannelManager.getSingleDevice(ctx.channel());
        // A channel with no bound device has no cache entry to clear.
        if (device != null) {
            handler.removeCache(device.getIdentification());
        }
        super.channelInactive(ctx);
    }

}
