/*
 * Netty inbound handler that passes each decoded T808Message, together with the protocol title, to
 * the shared T808ServerHandler and times the call. Null messages are ignored, and any exception is
 * logged instead of being passed down the pipeline. Calls that take longer than 100 ms are logged
 * at error level with the message ID in hex.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.domain.t808.T808Message;
import com.zw.handle.DeviceManager;
import com.zw.handle.t808.T808ServerHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息处理
 **/
public class T808MsgHandler extends CommonTcpHandler {

    private static final Logger LOG = LoggerFactory.getLogger(T808MsgHandler.class);

    private final T808ServerHandler handler;

    public T808MsgHandler(T808ServerHandler handler, String protocolTitle, DeviceManager deviceManager) {
        super(protocolTitle, deviceManager);
        this.handler = handler;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) {
        try {
            if (msg == null) {
                return;
            }
            long start = System.currentTimeMillis();

            // A message that is not a T808Message throws here, and the catch below logs it.
            T808Message t808Message = (T808Message) msg;
            handler.handle(ctx, t808Message, protocolTitle);
            long cost = System.currentTimeMillis() - start;
            if (cost > 100) {
                LOG.error("{}-处理({})耗时超长:{}", protocolTitle, t808Message.getMsgHead().getMsgIdHex(), cost);
            }
        } catch (Exception e) {
            LOG.error("{}-处理消息异常", protocolTitle, e);
        }
    }
}
