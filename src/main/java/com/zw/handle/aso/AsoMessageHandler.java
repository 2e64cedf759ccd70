/*
 * Handles messages from one kind of T808 terminal arriving on a Netty channel. The first message
 * on a channel looks the terminal up by its phone number and binds device and channel; if the
 * lookup fails, the terminal is recorded as unregistered and the connection is closed. For a
 * location report, when the GPS status check returns 0 the position comes from cell and Wi-Fi data
 * through GouldUtil. The location is then pushed to web clients, and the terminal gets a common
 * ack whose result says whether commands are waiting in Redis; any waiting commands are written to
 * the channel after that ack. Pass-through uploads of type 1 clear the matching pending command in
 * Redis, and every pass-through upload is forwarded to all web clients; other message ids get a
 * plain ack with result 0.
 */
package com.zw.handle.aso;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.aso.PenetrateUpAso;
import com.zw.common.domain.db.LbsInfo;
import com.zw.common.domain.db.WifiInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.WifisData;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.gould.GouldUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.protocol.util.T808MessageUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @ClassName AsoMessageHandler
 * @Description Aso消息处理
 **/
@Component
public class AsoMessageHandler {

    private final static Logger log = LoggerFactory.getLogger(AsoMessageHandler.class);

    /**
     * Prefix put on every log line from this handler and passed to the message logger.
     */
    private final static String logTitle = "ZYM超待";

    @Autowired
    private GouldUtil gouldUtil;

    @Autowired
    private T808MessageUtil t808MessageUtil;

    @Autowired
    private WebClientManager webClientManager;

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    @Autowired
    private RegisterManager registerManager;

    /**
     * Entry point for each decoded message. The device bound to the channel is reused, so
     * registration and its lookup run only while the channel has no device. If registration fails,
     * the channel is closed before the message is logged or answered.
     */
    public void handle(ChannelHandlerContext ctx, T808Message msg) throws Exception {
        //获取报文信息
        T808MsgHead head = msg.getMsgHead();
        String mobile = head.getMobile();
        //当前Channel
        Channel channel = ctx.channel();
        OnlineDevice device = ChannelManager.getSingleDevice(channel);
        if (device == null) {
            //首次连接，注册设备
            device = register(channel, mobile);
            if (device == null) {
                log.warn("{}-注册失败：监控对象【{}】未找到", logTitle, mobile);
                ctx.close();
                return;
            }
        }
        Integer msgId = head.getMsgID();
        t808MessageUtil.printLog(logTitle, msg, msgId, device);
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // Message ids are the decimal forms of the hex ids named in the case comments.
        switch (msgId) {
            case 512://0x0200 位置信息汇报
                position(msg, device, monitorInfo);
                //判断是否有缓存
                boolean isCache = common(device, msg.getMsgHead());
                if (isCache) {
                    getSendCacheMessage(channel, mobile);
                }
                break;
            case 2304://0x0900
                // 终端透传指令上传
                dealDeviceGeAck(msg, monitorInfo);
                break;
            default:
                // Any other message id is only acknowledged, with result 0, and its body is not
                // read.
                t808MessageUtil.DeviceCommonAck(device, msg.getMsgHead(), 0);
        }
    }

    /**
     * @param channel
     * @param mobile  终端手机号
     * @return
     */
    private OnlineDevice register(Channel channel, String mobile) {
        // Looks up a bound device by phone number with device type "9". An unknown number is
        // stored as an unregistered device whose monitor info carries only the SIM number, and
        // null is returned so handle closes the channel. A found device is bound to the channel in
        // both directions, so later messages on this channel skip registration.
        OnlineDevice device = deviceManager.getDevice(mobile, "9");
        if (device == null) {
            device = new OnlineDevice();
            device.setIdentification(mobile);
            device.setDeviceType("9");
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.setSimcardNumber(mobile);
            device.setMonitorInfo(monitorInfo);
            registerManager.saveUnregisteredDevice(device);
            return null;
        } else {
            ChannelManager.updateAuthChannel(device, channel);
            ChannelManager.setSingleDevice(channel, device);
            return device;
        }
    }

    /**
     * 终端透传指令上传
     *
     * @param msg
     * @param monitorInfo
     */
    private void dealDeviceGeAck(T808Message msg, MonitorInfo monitorInfo) {
        T808MsgHead head = msg.getMsgHead();
        String mobile = head.getMobile();
        // The finally block forwards the message to all web clients in every case: for types other
        // than 1, for a null type, and when the cast or the Redis call throws.
        try {
            // 终端应答
            PenetrateUpAso ack = (PenetrateUpAso) msg.getMsgBody();
            // 1：指令应答；其他不做处理
            if (Objects.isNull(ack.getType()) || ack.getType() != 1) {
                return;
            }
            // Clears the pending-command entry for this phone number, identified by the answered
            // message id and its serial number.
            redisCacheUtil.removeStandByMsgId("aso", mobile, ack.getAnswerIDACK(), ack.getAckMSN());
        } catch (Exception ex) {
            log.error("{};终端透传指令上传异常:{}", logTitle, ex.getMessage(), ex);
        } finally {
            webClientManager.sendMsgToAll(MsgUtil.getMsg(msg, monitorInfo));
        }
    }

    private void position(T808Message msg, OnlineDevice device, MonitorInfo monitorInfo) {
        T808GpsInfo gpsInfo = (T808GpsInfo) msg.getMsgBody();
        // Bit check on the status word at position 1; a result of 0 makes this method replace the
        // reported coordinates with a cell/Wi-Fi position.
        int checkGps = ConverUtil.binaryLongWithOne(gpsInfo.getStatus(), 1);
        //设置类型，根据GPS状态定位类型为GPS定位
        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
        if (checkGps == 0) {
            JSONObject position = lbsWifiToPosition(device, gpsInfo);
            // A lookup result without a latitude key leaves the terminal's own coordinates and the
            // GPS type in place.
            if (position.containsKey("latitude")) {
                gpsInfo.setLatitude(position.getDouble("latitude"));
                gpsInfo.setLongitude(position.getDouble("longitude"));
                //设置定位类型为LBS 或 LBS、WIFI定位
                gpsInfo.setLocationType(position.getInteger("locationType"));
            }
        }
        msg.setMsgBody(gpsInfo);
        handlePosition(msg, device, monitorInfo);
    }

    /**
     * Converts the GPS body into a location record for this monitor, then sends it to web clients
     * with a GPS message head carrying the terminal's serial number.
     */
    private void handlePosition(T808Message msg, OnlineDevice device, MonitorInfo monitorInfo) {
        T808GpsInfo gpsInfo = (T808GpsInfo) msg.getMsgBody();
        LocationInfo Location = LocationInfoUtil.getASOLocation(gpsInfo, monitorInfo);
        LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(Location, gpsInfo);
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(msg.getMsgHead().getMsgSN()));
    }

    /**
     * Builds a cell list from the first LBS block and a Wi-Fi list from the first Wi-Fi block,
     * records the strongest signal seen on gpsInfo, and asks GouldUtil for a position. The
     * location type is added to the returned JSON.
     */
    private JSONObject lbsWifiToPosition(OnlineDevice device, T808GpsInfo gpsInfo) {
        List<LbsInfo> lbsInfos = new ArrayList<>();
        List<WifiInfo> wifiInfos = new ArrayList<>();
        // Highest strength taken so far; starting at 0 means only strengths of 0 or more are
        // copied to gpsInfo. Example: cells with strengths 20, 35 and 30 leave 35 on gpsInfo.
        int signal = 0;
        if (gpsInfo.getLbsData() != null && !gpsInfo.getLbsData().isEmpty() && ((LbsData) gpsInfo.getLbsData().get(0)).getLbsMsg() != null) {
            List<LbsMsg> lbsMsgs = ((LbsData) gpsInfo.getLbsData().get(0)).getLbsMsg();
            LbsInfo info = new LbsInfo();
            info.setCountryCode(lbsMsgs.get(0).getMCC());
            info.setMnc(lbsMsgs.get(0).getMNC());
            info.setAreaCode(lbsMsgs.get(0).getLAC());
            info.setCellId(lbsMsgs.get(0).getCI());
            if (null != lbsMsgs.get(0).getRSSI()) {
                info.setSignalStrength(lbsMsgs.get(0).getRSSI());
            }
            if (signal <= info.getSignalStrength()) {
                signal = info.getSignalStrength();
                gpsInfo.setSignalStrength(info.getSignalStrength());
            }
            lbsInfos.add(info);
            // Neighbour cells start at index 1 because index 0 was added above as the serving
            // cell. With a single cell the index is 0, so that cell is added again and the list
            // holds two entries with equal values.
            int index = 1;
            if (lbsMsgs.size() == 1) {
                index = 0;
            }
            for (int i = index; i < lbsMsgs.size(); i++) {
                LbsMsg lm = lbsMsgs.get(i);
                LbsInfo nearby = new LbsInfo();
                nearby.setCountryCode(lm.getMCC());
                nearby.setMnc(lm.getMNC());
                nearby.setAreaCode(lm.getLAC());
                nearby.setCellId(lm.getCI());
                if (null != lm.getRSSI()) {
                    nearby.setSignalStrength(lm.getRSSI());
                }
                if (signal <= nearby.getSignalStrength()) {
                    signal = nearby.getSignalStrength();
                    gpsInfo.setSignalStrength(nearby.getSignalStrength());
                }
                lbsInfos.add(nearby);
            }
        }

        if (gpsInfo.getWifisData() != null && !gpsInfo.getWifisData().isEmpty()
                && null != ((WifisData) gpsInfo.getWifisData().get(0)).getWiFiMsg()) {
            List<WiFiMsg> wiFiMsgs = ((WifisData) gpsInfo.getWifisData().get(0)).getWiFiMsg();
            for (WiFiMsg wiFiMsg : wiFiMsgs) {
                WifiInfo wifiInfo = new WifiInfo();
                wifiInfo.setMac(wiFiMsg.getMac());
                wifiInfo.setRssi(wiFiMsg.getRssi());
                // Wi-Fi strengths are compared with the best cell strength, but signal is not
                // raised here. Each access point at or above that strength overwrites the value,
                // so the last such one wins; with signal 35, Wi-Fi values 40 then 38 leave 38.
                if (null != wiFiMsg.getRssi() && signal <= wiFiMsg.getRssi()) {
                    gpsInfo.setSignalStrength(wiFiMsg.getRssi());
                }
                wifiInfos.add(wifiInfo);
            }
        }
        JSONObject position;
        // With no Wi-Fi entries only the cell list is sent, even when it is also empty; otherwise
        // both lists go to the combined lookup.
        if (wifiInfos.size() == 0) {
            position = gouldUtil.lbsToPosition(device.getDeviceNumber(), lbsInfos);
            position.put("locationType", ConstantUtil.LOCATION_TYPE_LBS);
        } else {
            position = gouldUtil.lbsWifiToPosition(device.getDeviceNumber(), lbsInfos, wifiInfos);
            //定位类型改为LBS、WIFI定位
            position.put("locationType", ConstantUtil.LOCATION_TYPE_LBS_WIFI);
        }
        return position;
    }

    /**
     * 获取缓存指令
     *
     * @param channel
     */
    private void getSendCacheMessage(Channel channel, String mobile) {
        // Exceptions thrown while reading the cache or writing are logged and not rethrown, so
        // handle carries on after the ack already sent.
        try {
            //下发缓存的指令
            redisCacheUtil.getT808MessageByMobile("aso", mobile).forEach(channel::writeAndFlush);
        } catch (Exception ex) {
            log.error("{}下发指令异常:{}", logTitle, ex.getMessage(), ex);
        }
    }

    /**
     * 通用应答
     *
     * @param device
     * @param head
     */
    private boolean common(OnlineDevice device, T808MsgHead head) {
        //判断redis是否有对应指令的键
        boolean isCache = redisCacheUtil.checkStandbyMessage("aso", head.getMobile());
        //返回结果 有缓存的指令: 255（扩展的通用应答，表示有离线指令） 否: 0
        int regRet = isCache ? 255 : 0;
        //通用应答
        t808MessageUtil.DeviceCommonAck(device, head, regRet);
        // Returns the Redis check result so handle knows whether to push cached commands after
        // this ack.
        return isCache;
    }

}
