/*
 * Handles 808-style messages arriving on a persistent channel from devices of type "10". The first
 * message on a channel binds it to the device found by its mobile number, and the connection is
 * closed if none is found. Terminal acks (0x0001) are forwarded as status and clear the matching
 * standby entry in the Redis cache. Location reports (0x0200) are resolved with cell/WiFi data,
 * pushed to the web client and answered, after which any cached standby messages for that mobile
 * are written to the channel. Other message IDs are logged and ignored.
 */
package com.zw.handle.f3;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.gould.GouldUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.web.WebClientManager;
import com.zw.protocol.util.T808MessageUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 808协议部标处理
 */
@Component
public class F3MessageHandler {

    private static final Logger log = LoggerFactory.getLogger(F3MessageHandler.class);

    @Autowired
    private GouldUtil gouldUtil;

    @Autowired
    private WebClientManager webClientManager;

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    @Autowired
    private T808MessageUtil t808MessageUtil;

    /**
     * 处理方法
     *
     * @param ctx
     * @param msg
     */
    public void handle(ChannelHandlerContext ctx, T808Message msg) throws Exception {

        T808MsgHead msgHead = msg.getMsgHead();
        Integer msgId = msgHead.getMsgID();
        String mobile = msgHead.getMobile();
        Channel channel = ctx.channel();
        // The device is cached per channel, so the lookup by mobile number repeats only until a
        // registration succeeds on that channel.
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        if (device == null) {
            device = register(channel, mobile);
            // 未找到监控对象
            if (device == null) {
                log.warn("F3超待-注册失败：监控对象【{}】未找到", mobile);
                ctx.close();
                return;
            }
        }

        t808MessageUtil.printLog("F3超待", msg, msgId, device);

        MonitorInfo monitorInfo = device.getMonitorInfo();
        switch (msgId) {
            case 0x0001:  // 终端通用应答
                DeviceGeAck deviceGeAck = (DeviceGeAck) msg.getMsgBody();
                webClientManager.sendStatusMsgToWeb(MsgUtil.getMsg(msg, monitorInfo), device.getDeviceId());
                // The standby entry is keyed by "f3", the mobile number, and the acknowledged
                // message ID and serial number, so only the matching cached message is cleared.
                redisCacheUtil.removeStandByMsgId("f3", mobile, deviceGeAck.getAnswerIDACK(), deviceGeAck.getMsgSNACK());
                break;
            case 0x0200:  // 位置信息汇报
                // 处理定位
                positionalHandle(msg, device, monitorInfo);
                // 设备通用应答
                boolean isCache = common(device,msg.getMsgHead());
                if (isCache){
                    getSendCacheMessage(ctx,mobile);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册，找到设备需要设备通道
     *
     * @param channel
     * @param number
     */
    private OnlineDevice register(Channel channel, String number) {
        OnlineDevice device = deviceManager.getDevice(number, "10");
        if (device == null) {
            return null;
        }
        // The channel is recorded for the device and the device for the channel; the latter is
        // what handle checks first on later messages.
        ChannelManager.updateAuthChannel(device, channel);
        ChannelManager.setSingleDevice(channel, device);
        return device;
    }

    /**
     * 处理定位
     *
     * @param msg
     * @param monitorInfo
     */
    private void positionalHandle(T808Message msg, OnlineDevice device, MonitorInfo monitorInfo) {
        T808GpsInfo gpsInfo = (T808GpsInfo) msg.getMsgBody();
        this.gouldUtil.lbsWifiToPosition(device, gpsInfo); //LBS和WIFI解析
        msg.setMsgBody(gpsInfo);
        handlePosition(msg, device, monitorInfo);
    }

    /**
     * 处理定位相关策略
     *
     * @param msg
     * @param monitorInfo
     */
    private void handlePosition(T808Message msg, OnlineDevice device, MonitorInfo monitorInfo) {
        T808GpsInfo gpsInfo = (T808GpsInfo) msg.getMsgBody();
        LocationInfo locationInfo = LocationInfoUtil.getF3Location(gpsInfo, monitorInfo);
        LocationStromInfo locationData = LocationInfoUtil.LocationToStrom(locationInfo, gpsInfo.getOriginalLongitude(), gpsInfo.getOriginalLatitude()
                , gpsInfo.getLbsData(), gpsInfo.getWifisData());
        locationData.setElecData(gpsInfo.getElectricityCheck());
        webClientManager.sendLocationToWeb(device, locationData, MsgUtil.getGpsMsgHead(msg.getMsgHead().getMsgSN()));
        long time = DateTimeUtil.getSecondTime(gpsInfo.getTime());
        long now = DateTimeUtil.getNowSecondTimestamp();
        // A report whose timestamp is at least 120 seconds behind the server clock triggers an LBS
        // timing message; for example, 10:00:00 received at 10:02:00 qualifies, while at 10:01:59
        // it does not.
        if (now - time >= 60 * 2) {
            T808Message lbsTiming = t808MessageUtil.createLbsTimingMessage(device);
            device.writeAndFlush(lbsTiming);
        }
    }

    private void getSendCacheMessage(ChannelHandlerContext ctx, String mobile){
        // Cached messages are only sent here, not removed; the 0x0001 branch clears each one when
        // the device acknowledges it.
        List<T808Message> caches = redisCacheUtil.getT808MessageByMobile("f3",mobile);
        caches.forEach(item->{
            ctx.channel().writeAndFlush(item);
        });
    }

    /**
     * 设备终端通用应答
     *
     * @param device
     * @param msgHead
     */
    private boolean common(OnlineDevice device,T808MsgHead msgHead) {
        boolean result = redisCacheUtil.checkStandbyMessage("f3",msgHead.getMobile());
        // The ack parameter is 0xFF when standby messages exist for this mobile and 0x00
        // otherwise.
        int param = result ? 0xFF : 0x00;
        t808MessageUtil.DeviceCommonAck(device, msgHead, param);
        return result;
    }
}
