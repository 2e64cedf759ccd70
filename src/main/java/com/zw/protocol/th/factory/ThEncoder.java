/*
 * Encodes any outbound object by taking its `toString`, converting it to GBK bytes and prefixing a
 * 4-byte length. It logs the frame in hex with the remote address and mirrors it to a web-socket
 * viewer watching the bound device's number.
 */
package com.zw.protocol.th.factory;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.utils.ConverUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.web.WebSocketManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThEncoder extends MessageToByteEncoder<Object> {
    private static final Logger logger = LoggerFactory.getLogger(ThEncoder.class);

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        out.writeBytes(getClientMsg(msg.toString(), ctx));
    }

    /**
     * byte数组最前面加上消息长度后返回
     *
     * @param msg
     * @return
     */
    private byte[] getClientMsg(String msg, ChannelHandlerContext ctx) {
        byte[] bytes = msg.getBytes(Charset.forName("GBK"));
        ByteBuf buf = Unpooled.buffer(1024);
        // `writeInt` is big-endian, so "AB" becomes 00 00 00 02 41 42.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        //返回所有有效字节的数组copy
        byte[] result = new byte[buf.readableBytes()];
        // Drains the buffer into an exactly sized array; the 1024 capacity is only an initial
        // size, and Netty grows it for longer strings.
        buf.readBytes(result);
        Channel channel = ctx.channel();
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        String txt = ConverUtil.getHexBuf(buf);
        //在线查看日志
        if (device != null)
            if (WebSocketManager.checkDevice(device.getDeviceNumber(), null, null))
                WebSocketManager.sendMsgToSocket("TH-Encode: ", txt, device.getMonitorName());
        logger.info("[{}]TH-Encode: {}", channel.remoteAddress().toString(), txt);
        return result;
    }
}
