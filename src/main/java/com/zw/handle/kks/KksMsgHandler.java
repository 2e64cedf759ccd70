/*
 * Handles decoded messages from wired and EV25 devices on the KKS protocol. A login binds the
 * channel to a platform device, or records the device as unregistered and closes the channel.
 * Later messages are dispatched by id to location, alarm and base-station handlers, and
 * heartbeats, notifications and alarms get an empty reply with the same id family and serial. Each
 * handled message refreshes the device's lastTime. A heartbeat only pushes an online status to the
 * web clients when no other message has refreshed lastTime within heartTimeSeconds.
 */
package com.zw.handle.kks;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.kks.EnclosureAlarm;
import com.zw.common.domain.kks.KksGpsInfo;
import com.zw.common.domain.kks.KksLogin;
import com.zw.common.domain.kks.KksMsg;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.gould.GouldUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 康凯斯-有线/EV25设备信息处理
 */
@Component
public class KksMsgHandler {
    private static final Logger log = LoggerFactory.getLogger(KksMsgHandler.class);

    @Autowired
    private RedisCacheUtil redisCacheUtil;
    @Autowired
    private WebClientManager webClientManager;
    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private RegisterManager registerManager;
    @Autowired
    private GouldUtil gouldUtil;

    /**
     * Threshold in seconds. It decides when a heartbeat pushes a status update, and it is also
     * used to backdate lastTime at login.
     */
    @Value("${heartTimeSeconds}")
    private Integer heartTimeSeconds;

    /**
     * Steps run in a fixed order: optional login, then dispatch by message id, then lastTime
     * bookkeeping. The bookkeeping must run after dispatch, because the heartbeat check reads the
     * lastTime left by earlier messages.
     */
    public void handle(ChannelHandlerContext ctx, KksMsg msg) throws Exception {
        int msgId = msg.getMsgId();
        // The label is only used in the log line: protocol type 6 is shown as wired, and every
        // other value as EV25.
        String msgType = Objects.equals("6", String.valueOf(msg.getProtocolType())) ? "康凯斯-有线" : "康凯斯-EV25";
        log.info("{}-服务器接收到消息：{}", msgType, JSON.toJSONString(msg));
        OnlineDevice device = ChannelManager.getSingleDevice(ctx.channel());
        //执行登录操作
        if (msgId == 0x01) {
            login(ctx, msg, device);
            // The device is read again because only a successful login stores it on the channel.
            // After a failed login it stays null and the check below returns.
            device = ChannelManager.getSingleDevice(ctx.channel());
        }
        // Messages on a channel with no bound device, whether before login or after a failed
        // lookup, are dropped without a reply and without touching lastTime.
        if (device == null) {
            return;
        }
        MonitorInfo monitorInfo = device.getMonitorInfo();
        switch (msgId) {
            case 18:
            case 34:
                position(device, msg, monitorInfo);
                break;
            //回复心跳
            case 0x13:
                // The heartbeat is acknowledged with the same id 0x13 and the device's serial
                // number.
                sendKKSMsg(ctx, 0x13, msg.getMsgSn(), msg.getProtocolType());
                break;
            case 0x19:
                //通知应答
                sendKKSMsg(ctx, 0x26, msg.getMsgSn(), msg.getProtocolType());
                break;
            case 0x26://接收设备开始闭合告警或电池移除告警
            case 0x27://设备闭合告警结束或恢复安装告警
                enclosureAlarm(device, msg, monitorInfo);
                //通知应答
                sendKKSMsg(ctx, 0x26, msg.getMsgSn(), msg.getProtocolType());
                break;
            case 40:
                //处理基站
                LBSToPosition(device, msg, monitorInfo);
                break;
            default:
                break;
        }
        // For a heartbeat, the elapsed time is now minus lastTime. Example: with heartTimeSeconds
        // 300 and lastTime 1000, a heartbeat at 1350 gives 350 > 300, so the Redis heart status is
        // updated and broadcast to all web clients. Any exception, such as unboxing a null
        // lastTime, is swallowed, and execution falls through to refreshing lastTime below.
        if (msgId == 0x13) {
            try {
                Long lastTime = device.getLastTime();
                long time = DateTimeUtil.getNowSecondTimestamp() - lastTime;
                if (time > heartTimeSeconds) {
                    String statusMsg = redisCacheUtil.updateHeartNoLocate(monitorInfo, msg.getProtocolType().intValue());
                    webClientManager.sendMsgToAll(statusMsg);
                }
                // Returning here leaves lastTime untouched. Once heartbeats alone arrive past the
                // threshold, each one pushes the status again, until another message type
                // refreshes lastTime.
                return;
            } catch (Exception ignored) {
            }
        }
        if (msgId == 0x01) {
            // lastTime is backdated past the threshold so that the first heartbeat after login
            // always pushes a status. Example: heartTimeSeconds 300 at time 1000 stores 600, and a
            // heartbeat at 1005 sees 405 > 300.
            device.setLastTime(DateTimeUtil.getNowSecondTimestamp() - heartTimeSeconds - 100L);
            return;
        }
        //更新心跳时间
        device.setLastTime(DateTimeUtil.getNowSecondTimestamp());
    }

    /**
     * If the channel already carries a device, the lookup is skipped and that device is rebound.
     * Otherwise the device number and protocol type select the platform device. Only a successful
     * path binds the channel, sets the version and sends the 0x01 acknowledgement.
     */
    private void login(ChannelHandlerContext ctx, KksMsg msg, OnlineDevice device) {
        KksLogin login = (KksLogin) msg.getBody();
        String deviceNumber = login.getDeviceNumber();
        String deviceType = String.valueOf(msg.getProtocolType());
        Channel channel = ctx.channel();

        //Channel检测
        if (device == null) {
            //通过设备号获取平台监控对象信息
            device = deviceManager.getDevice(deviceNumber, deviceType);
            if (device == null) {
                // An unknown device gets its channel closed and a placeholder carrying only the
                // device number and type, so that the unregistered attempt can be recorded.
                ctx.close();
                log.info("康凯斯-未找到平台绑定关系【{}】", deviceNumber);
                device = new OnlineDevice();
                device.setIdentification(deviceNumber);
                device.setDeviceType(deviceType);
                MonitorInfo monitorInfo = new MonitorInfo();
                monitorInfo.setDeviceNumber(deviceNumber);
                device.setMonitorInfo(monitorInfo);
                //记录未注册的设备
                registerManager.saveUnregisteredDevice(device);
                // No acknowledgement is sent and nothing is bound, so handle returns early because
                // the device is still null.
                return;
            }
        }
        //更新已注册认证通道
        ChannelManager.updateAuthChannel(device, channel);
        //存储设备信息
        ChannelManager.setSingleDevice(channel, device);
        //设备版本，1：带时区的设备信息
        if (login.getIdentification() != null && login.getTimeZone() != null) {
            // Version 1 is set only when both the identification and the time zone arrived in the
            // login body. Any other case gives version 0.
            device.setVersion(1);
        } else {
            device.setVersion(0);
        }
        //登录应答
        sendKKSMsg(ctx, 0x01, msg.getMsgSn(), msg.getProtocolType());
    }

    /**
     * 消息回复
     *
     * @param ctx          通道
     * @param msgId        消息id
     * @param msgSn        消息sn
     * @param protocolType 协议类型
     */
    private void sendKKSMsg(ChannelHandlerContext ctx, Integer msgId, Integer msgSn, Integer protocolType) {
        // Replies carry no body: only the id, serial and protocol type are set on the outgoing
        // KksMsg.
        KksMsg kksMsg = new KksMsg();
        kksMsg.setMsgId(msgId);
        kksMsg.setProtocolType(protocolType);
        kksMsg.setMsgSn(msgSn);
        kksMsg.setBody(null);
        // The void promise means no ChannelFuture is returned for the caller to observe.
        ctx.writeAndFlush(kksMsg, ctx.voidPromise());
    }

    /**
     * 接收设备开始闭合告警或电池移除告警
     * 设备闭合告警结束或恢复安装告警
     *
     * @param device
     * @param msg
     * @param monitorInfo
     */
    public void enclosureAlarm(OnlineDevice device, KksMsg msg, MonitorInfo monitorInfo) {
        // The alarm body is converted with the same location mapping as positions. Only alarm code
        // 44 adds an extra push-alarm set.
        EnclosureAlarm enclosureAlarm = (EnclosureAlarm) msg.getBody();
        LocationStromInfo locationStromInfo = LocationInfoUtil.getKksLocation(enclosureAlarm, monitorInfo);
        if (enclosureAlarm.getAlarm() == 44) {
            locationStromInfo.setAllPushAlarmSet("19711");
        }
        // Unlike handlePosition, this call passes an explicit false flag to sendLocationToWeb.
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(msg.getMsgSn()), Boolean.FALSE);
    }

    /**
     * 处理LBS基站数据
     *
     * @param device
     * @param msg
     * @param monitorInfo
     */
    private void LBSToPosition(OnlineDevice device, KksMsg msg, MonitorInfo monitorInfo) {
        // The LBS cells are resolved to coordinates through GouldUtil, and the result is rewritten
        // as a position-shaped JSON body, so the normal handlePosition path can process it.
        LbsData lbsData = (LbsData) msg.getBody();
        //根据LBS基站获取经纬度
        JSONObject resp = gouldUtil.lbsToPosition(device.getDeviceNumber(), lbsData.getLbsMsg());
        log.info("康凯斯-LBS基站经纬度：" + resp);
        // An empty lookup result is logged with the raw LBS data, and nothing is forwarded.
        if (resp.isEmpty()) {
            log.info("康凯斯-LBS基站经纬度获取异常：" + JSONObject.toJSONString(lbsData, new JSONWriter.Feature[0]));
            return;
        }
        JSONObject baseInfo = new JSONObject();
        int signal = 0;
        // Keeps the strongest RSSI, and the later entry wins a tie. Example: RSSI 20, 35, 35 gives
        // signalStrength 35, taken from the third entry. If every RSSI is below 0, no
        // signalStrength key is written, because signal starts at 0.
        for (LbsMsg lbsMsg : lbsData.getLbsMsg()) {
            if (signal <= lbsMsg.getRSSI()) {
                signal = lbsMsg.getRSSI();
                baseInfo.put("signalStrength", lbsMsg.getRSSI());
            }
        }
        baseInfo.put("alarm", 0);
        baseInfo.put("status", 0);
        // Degrees are scaled by one million and truncated to long. Example: 30.1234567 becomes
        // 30123456.
        double latitude = resp.getDoubleValue("latitude") * 1000000;
        double longitude = resp.getDoubleValue("longitude") * 1000000;
        baseInfo.put("latitude", (long) latitude);
        baseInfo.put("longitude", (long) longitude);
        baseInfo.put("speed", 0);
        baseInfo.put("direction", 0);
        // The position time is taken from the first LBS entry, not from the strongest cell.
        baseInfo.put("time", lbsData.getLbsMsg().get(0).getTime());
        baseInfo.put("mileage", 0);
        baseInfo.put("acc", 0);
        baseInfo.put("alarm", 0);
        baseInfo.put("locationType", ConstantUtil.LOCATION_TYPE_LBS);
        baseInfo.put("imei", device.getDeviceNumber());
        JSONArray gpsAttachInfoList = new JSONArray();
        JSONObject mileage = new JSONObject();
        mileage.put("gpsAttachInfoID", 1);
        mileage.put("gpsAttachInfoLen", 4);
        mileage.put("mileage", 1000);
        gpsAttachInfoList.add(mileage);
        baseInfo.put("gpsAttachInfoList", gpsAttachInfoList);
        // The body is replaced by this map. Its keys must match KksGpsInfo property names, because
        // handlePosition re-parses the body by name.
        msg.setBody(baseInfo);
        handlePosition(msg, device, monitorInfo);
    }

    /**
     * 处理定位信息
     *
     * @param device
     * @param msg
     */
    private void position(OnlineDevice device, KksMsg msg, MonitorInfo monitorInfo) {
        handlePosition(msg, device, monitorInfo);
    }

    /**
     * 处理定位信息
     *
     * @param msg         康凯斯信息
     * @param device      设备信息
     * @param monitorInfo 监控对象信息
     */
    private void handlePosition(KksMsg msg, OnlineDevice device, MonitorInfo monitorInfo) {
        // The body is serialized and re-parsed as KksGpsInfo. This lets both a decoded position
        // body and the map built in LBSToPosition go through one conversion.
        KksGpsInfo kksgpsInfo = JSON.parseObject(JSON.toJSONString(msg.getBody()), KksGpsInfo.class);
        LocationStromInfo locationStromInfo = LocationInfoUtil.getKksLocation(kksgpsInfo, monitorInfo);
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead(msg.getMsgSn()));
    }

}
