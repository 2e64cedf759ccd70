/*
 * Inbound handler for Beidou connections: it logs each received message as JSON with the remote
 * address and passes it, cast to BdMessage, together with the channel context to the BdMsgHandler
 * given at construction. Connection bookkeeping comes from CommonTcpHandler, built with this
 * protocol's title and the DeviceManager.
 */
package com.zw.protocol.bd.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.bd.BdMessage;
import com.zw.handle.DeviceManager;
import com.zw.handle.bdtd.BdMsgHandler;
import com.zw.protocol.CommonTcpHandler;

import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * After the connection established, read messages from client then forward to the message handler
 */
public class BdServerHandler extends CommonTcpHandler {
	private static final Logger LOG = LoggerFactory.getLogger(BdServerHandler.class);

	private final BdMsgHandler handler;

	public BdServerHandler(BdMsgHandler handler, DeviceManager deviceManager) {
		super("北斗天地", deviceManager);
		this.handler = handler;
	}

	@Override
	public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
		LOG.info("{}-{}收到消息：{}", protocolTitle, ctx.channel().remoteAddress(), JSON.toJSONString(msg));
		// The cast throws ClassCastException for any other object, so a decoder that emits
		// BdMessage must run before this handler.
		handler.handle(ctx, (BdMessage)msg);
	}

}
