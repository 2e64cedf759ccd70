/*
 * Dispatches JT/T808 messages from directly connected terminals, where each channel belongs to a
 * single device. Registration and authentication go straight to T808MessageUtil; every other
 * message is accepted only when the device bound to this channel has this exact channel as its
 * own, otherwise it gets a result-1 acknowledgement and the channel is closed. Accepted messages
 * are logged, body-checked and routed by id to general handling, logout, server time, location,
 * storage or multimedia handling. The finally block records a heartbeat for every message id
 * except the location ids.
 */
package com.zw.handle.t808;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.utils.T808Util;
import com.zw.handle.ChannelManager;
import com.zw.protocol.util.T808MessageUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class T808ServerHandler {

    private static final Logger logger = LoggerFactory.getLogger(T808ServerHandler.class);


    @Autowired
    private T808MessageUtil t808MessageUtil ;


    /**
     * 消息分发处理
     *
     *
     * @param ctx           通道上下文
     * @param msg           JT/T808协议消息
     * @param protocolTitle 协议名称
     */
    public void handle(ChannelHandlerContext ctx, T808Message msg, String protocolTitle) {
        Channel channel = ctx.channel();
        T808MsgHead head = msg.getMsgHead();
        Integer msgId = head.getMsgID();
        String mobile = head.getMobile();
        // The single device bound to this channel; it is null until the channel has registered or
        // authenticated.
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        try {
            // The remote address is used only in the rejection log.
            String remoteAddress = channel.remoteAddress().toString();
            switch (msgId) {
                case 0x0100:
                    /*注册*/
                    t808MessageUtil.register(ctx, msg, device, true);
                    break;
                case 0x0102:
                    /*鉴权*/
                    t808MessageUtil.authDevice(ctx, msg, device);
                    break;
                default:
                    // Compares by identity, so a device whose stored channel is a different
                    // connection is rejected just like an unknown one.
                    if (device == null || device.getChannel() != channel) {
                        logger.info("【{}】当前通道[{}]未鉴权，关闭当前通道", mobile, remoteAddress);
                        /*
                         * 当前通道未鉴权  返回当前通道关闭
                         */
                        T808Util.commonAck(channel, msg.getMsgHead(), 1);
                        // The acknowledgement is written before the close, so the terminal
                        // receives result 1 first.
                        ctx.close();
                        return;
                    }
                    /*公共信息处理*/
                    t808MessageUtil.printLog(protocolTitle, msg, msgId, device);
                    // When the body check returns true, dispatch stops but the heartbeat in
                    // finally still runs.
                    if (t808MessageUtil.checkNullBody(msg, device, ctx)) {
                        return;
                    }
                    switch (msgId) {
                        case 0x0001:/*终端通用应答*/
                        case 0x0002:
                            t808MessageUtil.currencyHandle(ctx, msg, device, false);
                            break;
                        case 0x0003:/*终端注销包*/
                            // Logout acknowledges with result 0 and closes the channel, unlike the
                            // peer handler, which keeps its shared channel open.
                            T808Util.commonAckAndClose(ctx, head, 0);
                            break;
                        case 0x0004:/*查询服务器时间*/
                            // The server time query is answered only on direct terminal
                            // connections.
                            t808MessageUtil.serverTimeReq(channel, device, msg);
                            break;
                        case 0x0104/*查询终端参数应答*/:
                        case 0x0107/*查询终端属性应答*/:
                        case 0x0108/*终端升级结果通知*/:
                        case 0x0301:
                        case 0x0302:
                        case 0x0303:
                        case 0x0500:
                        case 0x0608:
                        case 0x0700:
                        case 0x0701:
                        case 0x0702:
                        case 0x0705:
                        case 0x0706:
                        case 0x0720:
                        case 0x0800/*多媒体事件信息上传*/:
                        case 0x0802:
                        case 0x0805:
                        case 0x0900:
                        case 0x0E10:
                        case 0x0E11:
                        case 0x0E12:
                        case 0x0E21:
                        case 0x0E22:
                        case 0x0F01:
                        case 0x1003:
                        case 0x1005:
                        case 0x1205:
                        case 0x1206:
                        case 0x1208:
                        case 0x120F:
                        case 0x1501:
                        case 0x1502:
                        case 0x1503:
                        case 0x1504:
                        case 0x1505:
                        case 0x1507:
                        case 0x1508:
                            // Same handler as for acknowledgements and heartbeats, but called with
                            // the flag set to true.
                            t808MessageUtil.currencyHandle(ctx, msg, device, true);
                            break;
                        case 0x0200:
                        case 0x0201:
                        case 0x0704:
                            t808MessageUtil.t808LocationHandle(msg, device, ctx);
                            break;
                        case 0x0710:
                            // 0x0710 is passed to messageToStorage along with the channel, not to
                            // the general handler.
                            t808MessageUtil.messageToStorage(msg, device, channel);
                            break;
                        case 0x0801/*多媒体数据上传*/:
                            t808MessageUtil.multimediaAck(device, msg, channel);
                            break;
                        // Unlisted ids are ignored but still count as a heartbeat.
                        default:
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            // Exceptions are logged with the mobile number and not rethrown.
            logger.error("【{}】T808消息处理异常", head.getMobile(), ex);
        } finally {
            // Registration, authentication and logout also count as heartbeats here, unlike in the
            // peer handler; device may be null when a registration or authentication fails.
            switch (msgId) {
                case 0x0200:
                case 0x0201:
                case 0x0704:
                    break;
                default:
                    t808MessageUtil.deviceHeart(msgId, device);
                    break;
            }
        }

    }

}
