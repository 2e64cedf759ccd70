/*
 * Sends the JT/T 808 platform general response (0x8001) to a terminal. It either just writes the
 * response, or writes it and closes the channel once the write finishes. Both paths build the
 * reply with buildCommonAck. That method echoes the terminal's sequence number and message ID in
 * the body and copies the addressing fields into a new head.
 */
package com.zw.common.utils;

import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.PlantGeAck;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

/**
 * JT/T 808 平台通用应答(0x8001)
 */
public final class T808Util {

    /**
     * 平台通用应答消息ID
     */
    private static final int PLATFORM_COMMON_ACK = 0x8001;

    /**
     * 平台通用应答
     *
     * @param channel 终端通道
     * @param head    终端消息头
     * @param result  结果：0 成功/确认，1 失败，2 消息有误，3 不支持，4 报警处理确认
     */
    public static void commonAck(Channel channel, T808MsgHead head, int result) {
        // A null channel or head sends nothing and reports nothing.
        if (channel == null || head == null) {
            return;
        }
        channel.writeAndFlush(buildCommonAck(head, result));
    }

    /**
     * 平台通用应答后关闭通道(如终端注销)
     *
     * @param ctx    终端通道上下文
     * @param head   终端消息头
     * @param result 结果
     */
    public static void commonAckAndClose(ChannelHandlerContext ctx, T808MsgHead head, int result) {
        if (ctx == null) {
            return;
        }
        if (head == null) {
            // Without a head the reply cannot be addressed, so the channel is closed at once.
            ctx.close();
            return;
        }
        // The CLOSE listener closes the channel only after the write future completes, whether it
        // succeeded or failed, so the reply is attempted before the close.
        ctx.channel().writeAndFlush(buildCommonAck(head, result)).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * 构建平台通用应答：应答流水号、应答ID取自终端消息头；流水号置 0 由编码器取设备流水号
     */
    private static T808Message buildCommonAck(T808MsgHead head, int result) {
        PlantGeAck ack = new PlantGeAck();
        // A null terminal sequence number is acknowledged as 0.
        ack.setMsgSNACK(head.getMsgSN() == null ? 0 : head.getMsgSN());
        ack.setMsgIDACK(head.getMsgID());
        ack.setRegRet(result);

        T808MsgHead ackHead = new T808MsgHead();
        ackHead.setMsgID(PLATFORM_COMMON_ACK);
        ackHead.setMobile(head.getMobile());
        ackHead.setDeviceType(head.getDeviceType());
        ackHead.setVersion(head.getVersion());
        ackHead.setProtocolType(head.getProtocolType());
        ackHead.setMsgSN(0);

        T808Message message = new T808Message();
        message.setMsgHead(ackHead);
        message.setMsgBody(ack);
        return message;
    }
}
