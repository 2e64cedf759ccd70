/*
 * Turns decoded GV messages arriving on a Netty channel into location updates for web clients.
 * handle reshapes the raw JSON with getJsonResult, binds the channel to a known device through
 * register, and closes the channel when no device matches. It then routes by msgID to one of the
 * two getLocation overloads, whose GvLocationMsgBody lists go through position and handlePosition
 * to webClientManager. Cell-tower data is resolved to coordinates by LBSToPosition through
 * gouldUtil. Every call, including one that fails, ends in commonAck, which answers only heartbeat
 * heads.
 */
package com.zw.handle.gv;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.db.LbsInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.gv.GvLocationMsgBody;
import com.zw.common.domain.gv.body.AlarmConfiguration;
import com.zw.common.domain.gv.body.GpsGvLbs;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.GvGpsInfo;
import com.zw.common.domain.gv.body.GvLbsInfo;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MathUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.gould.GouldUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.protocol.gv.coder.encoder.HeartbeatInformationsAck;
import com.zw.protocol.gv.coder.util.HexUtil;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class GvMsgHandler {

    private static final Logger log = LoggerFactory.getLogger(GvMsgHandler.class);

    @Autowired
    private GouldUtil gouldUtil;
    @Autowired
    private RedisCacheUtil redisCacheUtil;
    @Autowired
    private WebClientManager webClientManager;
    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private RegisterManager registerManager;
    /**
     * Threshold in seconds: a 4216 heartbeat that arrives more than this long after the device's
     * last non-heartbeat message triggers a status push.
     */
    @Value("${heartTimeSeconds}")
    private Integer heartTimeSeconds;

    /**
     * msg must be a JSONObject carrying msgID, parm and head, because both getJsonResult and
     * commonAck cast it. Exceptions from processing are logged rather than rethrown, so the
     * finally block always tries to send the ack.
     */
    public void handle(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            JSONObject rMsg = getJsonResult(msg);
            JSONObject desc = rMsg.getJSONObject("desc");
            Integer msgID = desc.getInteger("msgID");
            String imei = desc.getString("deviceNo");
            Channel channel = ctx.channel();
            OnlineDevice device = ChannelManager.getSingleDevice(channel);
            // The first message on a channel has no bound device. register binds it on success, so
            // later messages on the same channel skip this lookup.
            if (device == null) {
                device = register(channel, imei);
                if (device == null) {
                    log.info("监控对象:{}|{},在平台未进行业务绑定，拒绝数据接收", imei, "2");
                    // The finally block still runs commonAck on this closing channel.
                    ctx.close();
                    return;
                }
            }
            MonitorInfo monitorInfo = device.getMonitorInfo();
            log.info("{}移为:服务器接收到消息:{};平台信息:{}|{}",
                    channel.remoteAddress(), rMsg,
                    monitorInfo.getMonitorName(), monitorInfo.getDeviceNumber());
            desc.put("deviceId", device.getDeviceId());
            JSONObject data = rMsg.getJSONObject("data");
            // Unlisted IDs, including the 4216 heartbeat, produce no positions but still reach the
            // last-time or heartbeat check below and the ack.
            switch (msgID) {
                case 4147:
                case 4148:
                case 4149:
                case 4150:
                case 4151:
                case 4152:
                case 4153:
                case 4160:
                case 4161:
                case 4162: {
                    // These IDs pass "0" as the device status, so every resulting position gets
                    // status "0". A null or empty position list sends nothing.
                    AlarmConfiguration configuration = data.getObject("msgBody", AlarmConfiguration.class);
                    if (configuration.getPositions() != null && !configuration.getPositions().isEmpty()) {
                        List<GvLocationMsgBody> positions = getLocation(configuration.getPositions(), configuration.getMileage(), configuration.getCsqrssi(), monitorInfo.getMonitorId(), device.getDeviceNumber(), "0");
                        position(positions, device, monitorInfo);
                    }
                    break;
                }
                case 4163:
                case 4164:
                case 4166:
                case 4197:
                case 4212:
                case 4387:
                case 4388: {
                    // Unlike the alarm group, status here comes from the message's own
                    // deviceStatus.
                    GvGpsInfo gpsInfo = data.getObject("msgBody", GvGpsInfo.class);
                    if (gpsInfo.getPositions() != null && !gpsInfo.getPositions().isEmpty()) {
                        List<GvLocationMsgBody> positions = getLocation(gpsInfo.getPositions(), gpsInfo.getMileage(), gpsInfo.getCsqrssi(), monitorInfo.getMonitorId(), device.getDeviceNumber(), gpsInfo.getDeviceStatus());
                        position(positions, device, monitorInfo);
                    }
                    break;
                }
                case 4210:
                case 4357: {
                    // No emptiness check here: the LBS overload always returns exactly one
                    // position, even if no cell resolves. In that case handlePosition fills in
                    // zero coordinates.
                    GvLbsInfo gvLBSInfo = data.getObject("msgBody", GvLbsInfo.class);
                    List<GvLocationMsgBody> positions = getLocation(gvLBSInfo, monitorInfo.getMonitorId(), device.getDeviceNumber());
                    position(positions, device, monitorInfo);
                    break;
                }
                default:
                    break;
            }

            // 4216: heartbeat message
            if (msgID != 4216) {
                // Only non-heartbeat messages refresh the last-activity time, so the heartbeat gap
                // is measured from the last data message.
                device.setLastTime(DateTimeUtil.getNowSecondTimestamp());
            } else {
                try {
                    Long lastTime = device.getLastTime();
                    // Example: lastTime 1000, now 1400, heartTimeSeconds 300 gives 400 > 300, so
                    // the heartbeat status is updated and broadcast. A null lastTime fails on
                    // unboxing, and the inner catch swallows the failure.
                    long time = DateTimeUtil.getNowSecondTimestamp() - lastTime;
                    if (time > heartTimeSeconds) {
                        String statusMsg = redisCacheUtil.updateHeartNoLocate(monitorInfo, "2");
                        webClientManager.sendMsgToAll(statusMsg);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ex) {
            log.error("移位位置处理异常:{}", ex.getMessage(), ex);
        } finally {
            commonAck((JSONObject) msg, ctx.channel());
        }
    }

    /**
     * 注册
     *
     * @param channel
     * @param imei
     */
    private OnlineDevice register(Channel channel, String imei) {
        // Unknown IMEIs are stored as unregistered devices that carry only the IMEI, and null is
        // returned so that handle closes the channel. Known devices get the channel bound in both
        // directions.
        OnlineDevice device = deviceManager.getDevice(imei, "2");
        if (device == null) {
            device = new OnlineDevice();
            device.setIdentification(imei);
            device.setDeviceType("2");
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.setDeviceNumber(imei);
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
     * Writes only when buildMessage produced a reply. Every other head gets no answer.
     */
    private void commonAck(JSONObject message, Channel channel) {
        JSONObject ackMsg = buildMessage(message);
        if (Objects.nonNull(ackMsg)) {
            channel.writeAndFlush(ackMsg);
        }
    }

    /**
     * 根据消息构建应答消息
     *
     * @param message
     * @return
     */
    public JSONObject buildMessage(JSONObject message) {
        // The variable holds the head field, not the numeric ID. Only the head +ACK:GTHBD yields a
        // reply, built by HeartbeatInformationsAck from the same message.
        String msgID = message.getString("head");
        if ("+ACK:GTHBD".equals(msgID)) {
            HeartbeatInformationsAck heartbeatInformationSACK = new HeartbeatInformationsAck();
            return heartbeatInformationSACK.onBuild(message);
        }
        return null;
    }

    /**
     * lbsInfo设置
     *
     * @param gpsInfo
     * @return
     */
    private List<GvLocationMsgBody> getLocation(GvLbsInfo gpsInfo, String vehicleId, String deviceNumber) {
        // Builds a single position with fixed defaults: altitude "0", mileage "1.0", speed "0.0"
        // and status "0". The upload time is the server clock in yyMMddHHmmss, while time is the
        // device's sendTime.
        List<GvLocationMsgBody> list = new ArrayList<>();
        GvLocationMsgBody pb = new GvLocationMsgBody();
        pb.setAltitude("0");
        pb.setAlarm("0");
        pb.setDirection("");
        JSONObject json = LBSToPosition(deviceNumber, gpsInfo.getLbs(), gpsInfo.getCsqrssi());
        // Latitude is present only when LBSToPosition had at least one usable cell. Otherwise the
        // raw csqrssi string becomes the signal strength and the coordinates stay unset.
        if (json.containsKey("latitude")) {
            // 纬度
            Double latitude = MathUtil.formatLatLonDouble(json.getDouble("latitude"));
            // 经度
            Double longitude = MathUtil.formatLatLonDouble(json.getDouble("longitude"));
            pb.setLatitude(latitude.toString());
            pb.setLongitude(longitude.toString());

            pb.setOriginalLatitude(latitude.toString());
            pb.setOriginalLongitude(longitude.toString());
            pb.setSignalStrength(json.getString("signalStrength"));
        } else {
            pb.setSignalStrength(gpsInfo.getCsqrssi());
        }

        pb.setMileage("1.0");
        pb.setSpeed("0.0");
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        pb.setUploadTime(sdf.format(new Date()));
        pb.setTime(gpsInfo.getSendTime());
        pb.setStatus("0");
        pb.setVehicleId(vehicleId);
        pb.setUniqueID(gpsInfo.getUniqueID());
        pb.setLocationType(ConstantUtil.LOCATION_TYPE_LBS.toString());
        list.add(pb);
        return list;
    }

    /**
     * 解析lbs
     *
     * @return
     */
    private JSONObject LBSToPosition(String deviceNumber, List<GpsGvLbs> lbsList, String csqrssi) {
        // Entries with a null or empty mcc are skipped. The mcc is parsed as a decimal integer,
        // while mnc, lac and cellid go through HexUtil.HexToInt.
        List<LbsInfo> lbsInfos = new ArrayList<>();
        int signalStrength = 0;
        for (GpsGvLbs lbs : lbsList) {
            if (lbs.getMcc() != null && !"".equals(lbs.getMcc())) {
                LbsInfo info = new LbsInfo();
                info.setCountryCode(Integer.valueOf(lbs.getMcc()));
                info.setMnc(HexUtil.HexToInt(lbs.getMnc()));
                info.setAreaCode(HexUtil.HexToInt(lbs.getLac()));
                info.setCellId(HexUtil.HexToInt(lbs.getCellid()));
                // csqrssi is the same for every cell in the loop, so the running maximum ends up
                // as its converted value. The strength stays 0 when csqrssi is empty.
                if (csqrssi != null && !"".equals(csqrssi)) {
                    info.setSignalStrength(HexUtil.HexToInt(csqrssi));
                    if (signalStrength <= info.getSignalStrength()) {
                        signalStrength = info.getSignalStrength();
                    }
                }
                lbsInfos.add(info);
            }
        }
        // With no usable cell, an empty object is returned and gouldUtil is never called. Callers
        // see no latitude key and leave coordinates untouched.
        if (lbsInfos.size() == 0) {
            return new JSONObject();
        }
        JSONObject result = gouldUtil.lbsToPosition(deviceNumber, lbsInfos);
        // Callers read latitude and longitude from the gouldUtil result. If it has no latitude,
        // they treat the lookup as unresolved.
        result.put("locationType", ConstantUtil.LOCATION_TYPE_LBS);
        result.put("signalStrength", signalStrength);

        return result;
    }

    /**
     * Each body is converted and sent on its own, in list order.
     */
    private void position(List<GvLocationMsgBody> positions, OnlineDevice device, MonitorInfo monitorInfo) {
        for (GvLocationMsgBody body : positions) {
            handlePosition(body, device, monitorInfo);
        }
    }

    /**
     * 解析位置信息
     *
     * @param info
     * @param monitorInfo
     */
    private void handlePosition(GvLocationMsgBody info, OnlineDevice device, MonitorInfo monitorInfo) {
        // If either coordinate is missing, both current and original coordinates are set to "0",
        // so the conversion below receives numeric strings.
        if (StringUtils.isEmpty(info.getLongitude()) || StringUtils.isEmpty(info.getLatitude())) {
            info.setLongitude("0");
            info.setLatitude("0");
            info.setOriginalLatitude("0");
            info.setOriginalLongitude("0");
        }
        LocationInfo position = LocationInfoUtil.getGVLocation(info, monitorInfo);
        LocationStromInfo locationStromInfo = LocationInfoUtil.LocationToStrom(position);
        webClientManager.sendLocationToWeb(device, locationStromInfo, MsgUtil.getGpsMsgHead());
    }

    /**
     * gpsInfo设置
     *
     * @param positions
     * @return
     */
    private List<GvLocationMsgBody> getLocation(List<GpsGvPosition> positions, String mileage, String csqrssi, String vehicleId, String deviceNumber, String deviceStatus) {
        // The incoming position objects are modified in place and returned, rather than copied.
        List<GvLocationMsgBody> lists = new ArrayList<>();
        for (GpsGvPosition p : positions) {
            p.setAlarm("0");
            // A gpsAccuracy of "0" makes this position use its own LBS list. locationType is set
            // to "2" first and replaced by the LBS constant only when the lookup yields a
            // latitude. Unlike the LBS-only overload, these coordinates skip formatLatLonDouble.
            if ("0".equals(p.getGpsAccuracy())) {
                p.setLocationType("2");
                JSONObject json = LBSToPosition(deviceNumber, p.getLbsList(), csqrssi);
                if (json.containsKey("latitude")) {
                    // 纬度
                    Double latitude = json.getDouble("latitude");
                    // 经度
                    Double longitude = json.getDouble("longitude");
                    p.setLatitude(latitude.toString());
                    p.setLongitude(longitude.toString());
                    p.setLocationType(ConstantUtil.LOCATION_TYPE_LBS.toString());

                    p.setOriginalLatitude(latitude.toString());
                    p.setOriginalLongitude(longitude.toString());
                    p.setSignalStrength(json.getString("signalStrength"));
                }
            } else {
                // Device-reported coordinates are kept. csqrssi overwrites the signal strength
                // only when it is non-empty.
                if (StringUtils.isNotEmpty(csqrssi)) {
                    p.setSignalStrength(csqrssi);
                }
            }
            // The message-level mileage applies to every position in the list. It is formatted
            // through MathUtil.formatDouble with a precision argument of 3.
            if (mileage != null && !"".equals(mileage)) {
                double mailageDouble = Double.parseDouble(mileage);
                p.setMileage(MathUtil.formatDouble(mailageDouble, 3).toString());
            }
            // A null or empty speed becomes 0 before formatting, so the result is never empty.
            double speed = 0;
            if (p.getSpeed() != null && !"".equals(p.getSpeed())) {
                speed = Double.parseDouble(p.getSpeed());
            }
            p.setSpeed(MathUtil.formatDouble(speed, 3).toString());
            // Every position in one message shares the same status and vehicle ID.
            p.setStatus(deviceStatus);
            p.setVehicleId(vehicleId);
            ((List) lists).add(p);
        }
        return lists;
    }

    /**
     * 接受的消息封装
     *
     * @param o
     * @return
     */
    public JSONObject getJsonResult(Object o) {
        // Reshapes the raw message into desc (msgID, type "GV", deviceNo taken from parm.uniqueID,
        // server sysTime) and data (msgHead with head, msgBody as the parm object itself). A
        // missing msgID fails on unboxing, and parm must be present for uniqueID to be read.
        int msgID = ((JSONObject) o).getInteger("msgID");
        JSONObject json = ((JSONObject) o).getJSONObject("parm");
        String topic = json.getString("uniqueID");
        String head = ((JSONObject) o).getString("head");
        JSONObject msg = new JSONObject();
        JSONObject desc = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject msghead = new JSONObject();
        msghead.put("head", head);
        desc.put("msgID", msgID);
        desc.put("type", "GV");
        desc.put("deviceNo", topic);
        desc.put("sysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.put("msgHead", msghead);
        data.put("msgBody", json);
        msg.put("desc", desc);
        msg.put("data", data);
        return msg;
    }
}
