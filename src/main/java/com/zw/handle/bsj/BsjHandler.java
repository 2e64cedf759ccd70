/*
 * Processes decoded UDP datagrams from devices of type "8", which are identified by the SIM IP
 * carried in each message. handle resolves the registered device through findDevice and sends
 * replies to the datagram's sender. For message IDs that carry a location it runs position, which
 * can replace the GPS coordinates with a cell/WiFi fix from gouldUtil when the antenna bit reads
 * 0. handlePosition then merges the cell and WiFi lists into a storage record and pushes it to the
 * web client. Unknown devices are recorded as unregistered, and their messages are dropped without
 * a reply.
 */
package com.zw.handle.bsj;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.bsj.BsjMessage;
import com.zw.common.domain.bsj.GpsInfo;
import com.zw.common.domain.db.LbsInfo;
import com.zw.common.domain.db.WifiInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfo;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.WifisData;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.gould.GouldUtil;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.protocol.bsj.coder.factory.BsjEncoder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Bsj授时消息处理
 */
@Component
public class BsjHandler {

    private static final Logger log = LoggerFactory.getLogger(BsjHandler.class);

    @Autowired
    private GouldUtil gouldUtil;

    @Autowired
    private WebClientManager webClientManager;

    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private RegisterManager registerManager;

    /**
     * Shared by both reply paths; it turns a BsjMessage into the payload of the outgoing datagram.
     */
    private final BsjEncoder bsjEncoder = new BsjEncoder();

    /**
     * 处理方法
     *
     * @param ctx
     * @param packet
     */
    public void handle(ChannelHandlerContext ctx, BsjMessage message, DatagramPacket packet) throws Exception {
        // Every step runs inside this try, so a failure in lookup, reply or location push is
        // logged and swallowed instead of reaching the channel pipeline.
        try {
            int msgID = message.getMsgID();
            String simIp = message.getSimIp();
            String simCardNumber = message.getTempSimNum();

            // Replies go back to the address the datagram came from, since UDP has no connection
            // to write to.
            InetSocketAddress sender = (InetSocketAddress) packet.sender();
            // A null result means the device is not registered; findDevice has already queued it
            // as unregistered, so nothing is answered.
            OnlineDevice device = findDevice(simIp, simCardNumber);
            if (device == null) {
                log.info("博实结-监控对象【{}】未找到", simIp);
                return;
            }
            MonitorInfo monitorInfo = device.getMonitorInfo();
            switch (msgID) {
                // 0x80 and 0x8E are acknowledged first and only then treated as location reports,
                // so the ack is sent even if location handling throws.
                case 0x80:
                case 0x8E:
                    // 通用应答
                    toDeviceCommonAck(message, ctx, sender);
                    // 处理定位消息
                    position(device, message, monitorInfo);
                    break;
                case 0x85:  // 心跳上报
                    toDeviceCommonAck(message, ctx, sender);
                    break;
                case 0xD6:   // 校时服务
                    // 处理定位消息
                    position(device, message, monitorInfo);
                    // The incoming message object is reused: its ID is switched to 0xD7 after
                    // position has read its body, and that same body is encoded back as the reply.
                    message.setMsgID(0xD7);  //自动返回
                    ctx.writeAndFlush(new DatagramPacket(bsjEncoder.encode(message), sender));
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            log.error("博实结处理Handler异常:{}", ex.getMessage(), ex);
        }
    }


    /**
     * 查找设备
     *
     * @param simIp
     * @return
     */
    private OnlineDevice findDevice(String simIp, String simCardNumber) {
        // Looks up by SIM IP under device type "8"; the unregistered record below stores the same
        // IP and type.
        OnlineDevice device = deviceManager.getDevice(simIp, "8");
        if (device == null) {
            //设备没有找到保存到未注册
            device = new OnlineDevice();
            device.setIdentification(simIp);
            device.setDeviceType("8");
            MonitorInfo monitorInfo = new MonitorInfo();
            monitorInfo.setSimcardNumber(simCardNumber);
            device.setMonitorInfo(monitorInfo);
            registerManager.saveUnregisteredDevice(device);
            return null;
        }
        // The SIM card number from the current message overwrites the cached one on every lookup,
        // so later steps see the latest value.
        device.getMonitorInfo().setSimcardNumber(simCardNumber);
        return device;
    }

    private void toDeviceCommonAck(BsjMessage message, ChannelHandlerContext ctx, InetSocketAddress sender) {
        BsjMessage bsjMessage = new BsjMessage();
        // The ack uses ID 0x21, copies the incoming check value, and names the acknowledged
        // message and sub-signalling IDs in its body; for example, a 0x85 heartbeat yields
        // signallingId 0x85.
        bsjMessage.setMsgID(0x21);
        bsjMessage.setMsgCheck(message.getMsgCheck());
        JSONObject result = new JSONObject();
        result.put("signallingId", message.getMsgID());
        result.put("subSignallingId", message.getSubSignallingId());
        bsjMessage.setMsgBody(result);
        ctx.writeAndFlush(new DatagramPacket(bsjEncoder.encode(bsjMessage), sender));
    }


    /**
     * Resolves a position from cell towers and WiFi access points. As a side effect it sets info's
     * signal strength to the highest RSSI seen, starting from 0. Example: single cell RSSI 20,
     * cells [20, 35] and one WiFi at -60 give 35, since -60 is below 35. Returns an empty object
     * when there is no cell data, even if WiFi data exists.
     */
    private JSONObject lbsWifiToPosition(OnlineDevice device, GpsInfo info) {
        //LBS消息
        List<LbsInfo> lbsInfos = new ArrayList<>();
        List<WifiInfo> wifiInfos = new ArrayList<>();
        List<LbsMsg> lbsMsgs = info.getManyLBS();
        List<LbsMsg> singLbs = info.getSingleLBS();
        // The multi-cell list is preferred; the single-cell list is the fallback when it is null
        // or empty.
        if (CollectionUtils.isEmpty(lbsMsgs)) {
            lbsMsgs = singLbs;
        }
        List<WiFiMsg> wiFiMsgs = info.getWifis();
        int signal = 0;//设置信号强度默认为0
        if (null != singLbs && !singLbs.isEmpty()) {
            if (signal <= singLbs.get(0).getRSSI()) {
                signal = singLbs.get(0).getRSSI();
                info.setSignalStrength(signal);
            }
        }
        if (lbsMsgs != null && !lbsMsgs.isEmpty()) {
            LbsInfo e = new LbsInfo();
            e.setCountryCode(lbsMsgs.get(0).getMCC());
            e.setMnc(lbsMsgs.get(0).getMNC());
            e.setAreaCode(lbsMsgs.get(0).getLAC());
            e.setCellId(lbsMsgs.get(0).getCI());
            if (null != lbsMsgs.get(0).getRSSI()) {
                e.setSignalStrength(lbsMsgs.get(0).getRSSI());
            }
            if (signal <= e.getSignalStrength()) {
                signal = e.getSignalStrength();
                info.setSignalStrength(signal);
            }
            lbsInfos.add(e);
            // The first cell was already added above; with more than one cell the loop continues
            // from index 1.
            int index = 1;
            if (lbsMsgs.size() == 1) {
                index = 0;
            }
            for (int j = index; j < lbsMsgs.size(); j++) {
                e = new LbsInfo();
                e.setCountryCode(lbsMsgs.get(j).getMCC());
                e.setMnc(lbsMsgs.get(j).getMNC());
                e.setAreaCode(lbsMsgs.get(j).getLAC());
                e.setCellId(lbsMsgs.get(j).getCI());
                if (null != lbsMsgs.get(j).getRSSI()) {
                    e.setSignalStrength(lbsMsgs.get(j).getRSSI());
                }
                if (signal <= e.getSignalStrength()) {
                    signal = e.getSignalStrength();
                    info.setSignalStrength(signal);
                }
                lbsInfos.add(e);
            }
        }
        if (wiFiMsgs != null && !wiFiMsgs.isEmpty()) {
            for (WiFiMsg wiFiMsg : wiFiMsgs) {
                // Each WiFi entry is copied into a WifiInfo by a JSON round trip, so only
                // properties whose JSON names match carry over.
                WifiInfo wifiInfo = JSON.parseObject(JSON.toJSONString(wiFiMsg), WifiInfo.class);
                if (null != wifiInfo.getRssi()) {
                    if (info.getSignalStrength() <= wifiInfo.getRssi()) {
                        info.setSignalStrength(wifiInfo.getRssi());
                    }
                }
                wifiInfos.add(wifiInfo);
            }
        }
        // Without at least one cell no lookup is made; the caller then finds no "latitude" key and
        // keeps the device's own coordinates.
        if (CollectionUtils.isEmpty(lbsInfos)) {
            return new JSONObject();
        }
        JSONObject position = new JSONObject();
        // The WiFi-assisted lookup is used whenever any WiFi entry exists, and locationType
        // records which of the two sources produced the fix.
        if (wifiInfos.size() == 0) {
            position = gouldUtil.lbsToPosition(device.getDeviceNumber(), lbsInfos);
            position.put("locationType", ConstantUtil.LOCATION_TYPE_LBS);
        } else {
            position = gouldUtil.lbsWifiToPosition(device.getDeviceNumber(), lbsInfos, wifiInfos);
            position.put("locationType", ConstantUtil.LOCATION_TYPE_LBS_WIFI);
        }
        return position;
    }

    /**
     * 处理定位消息
     *
     * @param msg
     * @param monitorInfo
     */
    private void position(OnlineDevice device, BsjMessage msg, MonitorInfo monitorInfo) {
        // Expects the body to be a GpsInfo for these message IDs; any other type throws
        // ClassCastException, which handle logs.
        GpsInfo gpsInfo = (GpsInfo) msg.getMsgBody();
        // gps失效（天线断路）-- 调用Lbs定位接口
        int gps = ConverUtil.binaryIntegerWithOne(gpsInfo.getAntenna(), 7);
        if (gps == 0) {
            List<LbsMsg> manyLBS = gpsInfo.getManyLBS();
            if (Objects.isNull(manyLBS) || manyLBS.isEmpty()) {
                manyLBS = gpsInfo.getSingleLBS();
            }
            // manyLBS is only checked for null here; lbsWifiToPosition repeats the same list
            // choice itself.
            if (manyLBS != null) {
                JSONObject position = lbsWifiToPosition(device, gpsInfo);
                // 获取位置信息
                if (position.containsKey("latitude")) {
                    Double latitude = position.getDouble("latitude");
                    Double longitude = position.getDouble("longitude");
                    gpsInfo.setLatitude(latitude);
                    gpsInfo.setLongitude(longitude);
                    gpsInfo.setLocationType(position.getInteger("locationType"));
                }
            }
        }
        //定位状态修改
        if (gpsInfo.getStatus() < 0x03) {
            gpsInfo.setStatus(0x03);
        }
        handlePosition(gpsInfo, device, monitorInfo);
    }

    /**
     * 推送定位消息
     *
     * @param gpsInfo
     * @param monitorInfo
     */
    private void handlePosition(GpsInfo gpsInfo, OnlineDevice device, MonitorInfo monitorInfo) {
        // Single-cell entries come first, then the multi-cell ones, all in one LbsData.
        List<LbsData> lbsDataList = getLbsData(gpsInfo.getSingleLBS(), gpsInfo.getManyLBS());
        List<WifisData> wiFiMsgs = new ArrayList<>();
        WifisData wifisData = new WifisData();
        // The WiFi list is wrapped as given, so the record always holds exactly one WifisData even
        // when the device sent no WiFi data.
        wifisData.setWiFiMsg(gpsInfo.getWifis());
        wiFiMsgs.add(wifisData);
        LocationInfo locationInfo = LocationInfoUtil.getBSJLocation(gpsInfo, monitorInfo);
        // The original longitude and latitude are passed separately from the possibly replaced
        // coordinates inside locationInfo.
        LocationStromInfo strom = LocationInfoUtil.LocationToStrom(locationInfo, gpsInfo.getOriginalLongitude(), gpsInfo.getOriginalLatitude()
                , lbsDataList, wiFiMsgs);
        webClientManager.sendLocationToWeb(device, strom, MsgUtil.getGpsMsgHead());
    }


    /**
     * Null or empty inputs are skipped; the result is always a one-element list whose LbsData may
     * hold an empty list.
     */
    private List<LbsData> getLbsData(List<LbsMsg> lbsMsgs1, List<LbsMsg> lbsMsgs2) {
        List<LbsMsg> all = new ArrayList<>();
        if (null != lbsMsgs1 && lbsMsgs1.size() != 0) {
            all.addAll(lbsMsgs1);
        }
        if (null != lbsMsgs2 && lbsMsgs2.size() != 0) {
            all.addAll(lbsMsgs2);
        }
        LbsData lbsData = new LbsData();
        lbsData.setLbsMsg(all);
        List<LbsData> lbsDataList = new ArrayList<>();
        lbsDataList.add(lbsData);
        return lbsDataList;
    }


}
