/*
 * Dispatches JT/T808 messages from third-party platform connections, where one channel may carry
 * several devices, looked up by channel and mobile. Registration and authentication go straight to
 * T808MessageUtil; any other message needs a device known on the channel or in DeviceManager, and
 * otherwise it is refused with a result-1 common acknowledgement. A known device has its
 * forwarding online status refreshed, is logged and body-checked, and is then routed by message id
 * to general, location or multimedia handling. The finally block records a heartbeat for every id
 * except logout, registration, authentication and location ids, including when handling threw or
 * returned early.
 */
package com.zw.handle.t808;

import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.utils.T808Util;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.protocol.util.T808MessageUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class T808PeerServerHandler {

    private static final Logger logger = LoggerFactory.getLogger(T808PeerServerHandler.class);

    @Autowired
    private T808MessageUtil t808MessageUtil;

    @Autowired
    private DeviceManager deviceManager;

    public void handle(ChannelHandlerContext ctx, T808Message msg) {
        Channel channel = ctx.channel();
        T808MsgHead head = msg.getMsgHead();
        String mobile = head.getMobile();
        String deviceType = head.getDeviceType();
        Integer msgId = head.getMsgID();
        // The lookup is per mobile because one peer channel serves many devices; the result may be
        // null.
        OnlineDevice onlineDevice = ChannelManager.getMultiDevice(channel, mobile);
        try {
            switch (msgId) {
                case 0x0100:
                    /*注册*/
                    t808MessageUtil.register(ctx, msg, onlineDevice, false);
                    break;
                case 0x0102:
                    /*鉴权*/
                    t808MessageUtil.authDevice(ctx, msg, onlineDevice);
                    break;
                default:
                    if (onlineDevice == null) {
                        // Falls back to the device bound in the platform, so messages are accepted
                        // even when the device is not yet attached to this channel.
                        onlineDevice = deviceManager.getDevice(mobile, deviceType);
                        if (onlineDevice == null) {
                            logger.info("JT/T808第三方接入:监控对象【{}|{}】,在平台未绑定，拒绝数据接收", mobile, head.getDeviceType());
                            // Answers with result 1 and stops; the channel stays open for the
                            // other devices on it.
                            T808Util.commonAck(channel, msg.getMsgHead(), 1);
                            return;
                        }
                    }
                    /*刷新第三方接入在线状态*/
                    deviceManager.refreshForwardOnLinStatus(mobile, deviceType);
                    /*公共信息处理*/
                    t808MessageUtil.printLog("JT/T808第三方接入", msg, msgId, onlineDevice);
                    // When the body check returns true, processing stops here but the heartbeat in
                    // finally still runs.
                    if (t808MessageUtil.checkNullBody(msg, onlineDevice, ctx)) {
                        return;
                    }
                    switch (msgId) {
                        case 0x0001:/* 0x0001	终端通用应答 */
                        case 0x0002:/* 0x0002	终端心跳包 */
                            t808MessageUtil.currencyHandle(ctx, msg, onlineDevice, false);
                            break;
                        case 0x0003:/*终端注销包*/
                            // Acknowledges with result 0 before asking DeviceManager to close the
                            // device; the shared channel itself is not closed here.
                            T808Util.commonAck(channel, head, 0);
                            deviceManager.closeDevice(mobile, deviceType);
                            break;
                        case 0x0104/*查询终端参数应答*/:
                        case 0x0107/*查询终端属性应答*/:
                        case 0x0108/*终端升级结果通知*/:
                        case 0x0301:
                        case 0x0302:
                        case 0x0303:
                        case 0x0500/*车辆控制应答*/:
                        case 0x0700:
                        case 0x0701:
                        case 0x0702:
                        case 0x0706:
                        case 0x0800/*多媒体事件信息上传*/:
                        case 0x0805:
                        case 0x0900/*数据上行透传*/:
                        case 0x0E10:
                        case 0x0E11:
                        case 0x0E12:
                        case 0x0E21:
                        case 0x0E22:
                        case 0x1005:
                        case 0x1205:
                        case 0x1206:
                        case 0x1208:
                            // Same handler as for acknowledgements and heartbeats, but called with
                            // the flag set to true.
                            t808MessageUtil.currencyHandle(ctx, msg, onlineDevice, true);
                            break;
                        case 0x0200:
                        case 0x0201:
                        case 0x0704:
                            // Location ids are handled here and are also the ids skipped by the
                            // heartbeat in finally.
                            t808MessageUtil.t808LocationHandle(msg, onlineDevice, ctx);
                            break;
                        case 0x0801/*多媒体数据上传*/:
                            t808MessageUtil.multimediaAck(onlineDevice, msg, channel);
                            break;
                        // Unlisted ids are ignored, yet they still count as a heartbeat.
                        default:
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so one bad message does not break the
            // channel pipeline.
            logger.error("JT/T808第三方接入异常:{}", ex.getMessage(), ex);
        } finally {
            switch (msgId) {
                case 0x0003:/*终端注销包*/
                case 0x0100/*注册*/:
                case 0x0102/*鉴权*/:
                case 0x0200:
                case 0x0201:
                case 0x0704:
                    break;
                default:
                    // onlineDevice may still be null here when an unbound device was refused.
                    t808MessageUtil.deviceHeart(msgId, onlineDevice);
                    break;
            }
        }
    }

}
