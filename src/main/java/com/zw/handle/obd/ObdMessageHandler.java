/*
 * Handles the Hangzhou OBD protocol framed as T808Message: registration, location reports and
 * logout, dispatched by message id. Registration binds the channel to a platform device found by
 * SIM number, and clears that device's cached data streams. Location reports first store any
 * non-empty sign01 and sign80 stream lists in static per-device caches. Each GPS record is then
 * merged with the latest cached streams, given a time and forwarded to the web. Every exception in
 * handling is logged under protocolTitle and not rethrown.
 */
package com.zw.handle.obd;

import com.alibaba.fastjson2.JSON;
import com.zw.common.config.SystemConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.obd.hangzhou.LoginInfo;
import com.zw.common.domain.obd.hangzhou.ObdGpsInfo;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.f3.StreamObd;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.handle.ChannelManager;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 杭州OBD协议处理
 */
@Component
public class ObdMessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(ObdMessageHandler.class);

    /**
     * The latest non-empty sign01 stream list per device identification. It is static, so it is
     * shared by every handler instance, and it is synchronized because several channels write to
     * it.
     */
    private static final Map<String, List<StreamObd>> sign01Cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * The latest non-empty sign80 supplementary stream list per device identification, with the
     * same sharing rules as sign01Cache.
     */
    private static final Map<String, List<StreamObd>> sign80Cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Used only as a prefix in log lines. It stays null until setProtocolTitle is called.
     */
    private String protocolTitle;

    @Autowired
    private RegisterManager registerManager;
    @Autowired
    private DeviceManager deviceManager;
    @Autowired
    private WebClientManager webClientManager;
    @Autowired
    private RedisCacheUtil redisCacheUtil;
    @Autowired
    private SystemConfig systemConfig;


    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    /**
     * 消息分发
     *
     * @param ctx 通道
     * @param msg 消息
     */
    public void handle(ChannelHandlerContext ctx, T808Message msg) {
        // The catch below logs any failure with its stack trace, so one bad message does not
        // propagate out of this method.
        try {
            T808MsgHead head = msg.getMsgHead();
            String deviceType = head.getDeviceType();
            Integer msgId = head.getMsgID();
            Channel channel = ctx.channel();
            //根据信道获取设备信息
            OnlineDevice device = ChannelManager.getSingleDevice(channel);
            //解析消息日志
            log(msg, head, msgId, device);
            switch (msgId) {
                case 0x01:// 注册鉴权
                    LoginInfo loginInfo = (LoginInfo) msg.getMsgBody();
                    String simNo = loginInfo.getSimNo();
                    // The head's mobile field is passed on as the vehicle VIN. The SIM number
                    // comes from the login body.
                    String vin = head.getMobile();
                    register(channel, simNo, vin, deviceType, device);
                    break;
                case 0x02:
                case 0x03:
                    gpsInfo(ctx, msg, device);
                    break;
                case 0x04:
                    // Logout only closes the channel and logs it. Nothing here unbinds the device
                    // or clears its caches.
                    ctx.close();
                    logger.info("{}-设备注销:{}|{}|{}", protocolTitle, head.getMobile(), device.getMonitorName(), device.getSimcardNumber());
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            logger.error("{}异常:{}", protocolTitle, ex.getMessage(), ex);
        }
    }

    /**
     * This mirrors the KKS login flow: look up by SIM number, or record an unregistered
     * placeholder and close. On success it binds the channel, drops stale cached streams so that
     * they are not merged into the new session, updates the VIN and refreshes the heart status. No
     * reply is written here.
     */
    private void register(Channel channel, String simNo, String vin, String deviceType, OnlineDevice device) {
        if (device == null) {
            //通过sim卡获取平台监控对象信息
            device = deviceManager.getDevice(simNo, deviceType);
            // An unknown SIM closes the channel and saves a placeholder holding only the SIM
            // number and device type.
            if (device == null) {
                logger.info("OBD-注册失败：监控对象【{}】未找到", simNo);
                channel.close();
                device = new OnlineDevice();
                device.setIdentification(simNo);
                device.setDeviceType(deviceType);
                MonitorInfo monitorInfo = new MonitorInfo();
                monitorInfo.setSimcardNumber(simNo);
                device.setMonitorInfo(monitorInfo);
                //记录未注册的设备
                registerManager.saveUnregisteredDevice(device);
                return;
            }
        }
        //更新已注册认证通道
        ChannelManager.updateAuthChannel(device, channel);
        //存储设备信息
        ChannelManager.setSingleDevice(channel, device);
        //清除缓存的信息
        removeCache(device.getIdentification());
        //更新车辆识别码
        MonitorInfo monitorInfo = device.getMonitorInfo();
        // Objects.equals treats two nulls as equal, so the chassis number is written only when the
        // reported VIN differs from the stored one.
        if (!Objects.equals(monitorInfo.getVehicleVin(), vin)) {
            registerManager.updateChassisNumber(monitorInfo.getMonitorId(), vin);
        }
        //更新设备心跳状态
        redisCacheUtil.updateHeartNoLocate(monitorInfo, device.getDeviceType());
    }

    /**
     * Both caches are cleared for the identification. A later location report repopulates them
     * only with non-empty lists.
     */
    public void removeCache(String identification) {
        sign01Cache.remove(identification);
        sign80Cache.remove(identification);
    }

    private void log(T808Message msg, T808MsgHead head, Integer msgId, OnlineDevice device) {
        // With no bound device, the whole message is dumped with the head's mobile field.
        // Otherwise GPS reports are summarized, and other ids are dumped with the monitor name and
        // SIM.
        if (device == null) {
            logger.info("{}接收数据:{}|{}", protocolTitle, JSON.toJSONString(msg), head.getMobile());
            return;
        }

        switch (msgId) {
            case 0x02:
            case 0x03:
                ObdGpsInfo obdGpsInfo = (ObdGpsInfo) msg.getMsgBody();
                logGpsInfo(device, obdGpsInfo);
                break;
            default:
                logger.info("{}接收数据:{}|{}|{}", protocolTitle, JSON.toJSONString(msg), device.getMonitorName(), device.getSimcardNumber());
                break;
        }
    }

    /**
     * Only counts are logged for the three lists, not their contents.
     */
    private void logGpsInfo(OnlineDevice device, ObdGpsInfo obdGpsInfo) {
        StringBuilder logStr = new StringBuilder();
        logStr.append("采集时间:").append(obdGpsInfo.getCollectTime());
        logStr.append(";流水号:").append(obdGpsInfo.getMsgSn());
        logStr.append(";OBD信息:").append(obdGpsInfo.getSign01().size());
        logStr.append(";数据流信息:").append(obdGpsInfo.getGpsInfos().size()).append("组");
        logStr.append(";补充数据流:").append(obdGpsInfo.getSign80().size());
        logger.info("{}接收数据:{}|{}|{}", protocolTitle, logStr, device.getMonitorName(), device.getSimcardNumber());
    }

    /**
     * Requires a bound device with MonitorInfo and otherwise closes the channel. The caching
     * happens before the location check, so a report without a position can still supply streams
     * for later reports.
     */
    private void gpsInfo(ChannelHandlerContext ctx, T808Message msg, OnlineDevice device) {
        if (device == null) {
            logger.info("{}设备[{}]未登入，断开连接[{}]", protocolTitle, msg.getMsgHead().getMobile(), ctx.channel().remoteAddress());
            ctx.close();
            return;
        }
        MonitorInfo monitorInfo = device.getMonitorInfo();
        if (monitorInfo == null) {
            ctx.close();
            return;
        }
        ObdGpsInfo obdGpsInfo = (ObdGpsInfo) msg.getMsgBody();
        String identification = device.getIdentification();
        // Only non-empty lists replace the cache. A report carrying none reuses the previous
        // lists.
        if (!CollectionUtils.isEmpty(obdGpsInfo.getSign01())) {
            sign01Cache.put(identification, obdGpsInfo.getSign01());
        }
        if (!CollectionUtils.isEmpty(obdGpsInfo.getSign80())) {
            sign80Cache.put(identification, obdGpsInfo.getSign80());
        }
        // Reports that are not location reports stop here, after their streams have been cached.
        if (!obdGpsInfo.isLocation()) {
            return;
        }
        MonitorInfo finalMonitorInfo = monitorInfo;
        OnlineDevice finalDevice = device;
        // A device with nothing cached gets an empty list, so nothing is appended.
        List<StreamObd> sign01 = sign01Cache.getOrDefault(identification, new ArrayList<>());
        List<StreamObd> sign80 = sign80Cache.getOrDefault(identification, new ArrayList<>());
        int gpsInfoCount = obdGpsInfo.getGpsInfos().size();
        // Atomics are used as mutable holders, because the lambda below can only capture
        // effectively final locals.
        AtomicLong gpsTime = new AtomicLong();
        AtomicInteger gpsIndex = new AtomicInteger();
        //位置信息汇报
        obdGpsInfo.getGpsInfos().forEach(gpsInfo -> {
            //obd协议数据转换，组装数据流
            gpsInfo.getObd().getStreamList().addAll(sign01);
            // The cached streams are appended after the record's own streams, and streamSum is
            // reset to the merged count.
            gpsInfo.getObd().getStreamList().addAll(sign80);
            gpsInfo.getObd().setStreamSum(gpsInfo.getObd().getStreamList().size());
            //修改数据时间
            if (gpsTime.get() < 1) {
                // The base time comes from the first record, and each record is then stamped base
                // plus its index in seconds. Example: three records with the first at 10:00:00
                // become 10:00:00, 10:00:01 and 10:00:02, whatever times the later records
                // carried.
                gpsTime.set(DateTimeUtil.convertToSecondTimestamp(gpsInfo.getTime()));
            }
            //gpsIndex.get()累加时间，避免时间重合
            gpsInfo.setTime(DateTimeUtil.formatSecondsToBCD(gpsTime.get() + gpsIndex.get()));
            LocationStromInfo stromInfo = LocationInfoUtil.getHzObdLocation(gpsInfo, finalMonitorInfo);
            // The full converted location is logged when detailed logging is enabled. Otherwise a
            // compact line is logged with the alarm, status, coordinates, speed and times.
            if (systemConfig.isShowLogDetailsEnable()) {
                logger.info("{}接收数据:{}|{}|{}", protocolTitle, JSON.toJSONString(stromInfo), device.getMonitorName(), device.getSimcardNumber());
            } else {
                StringBuilder logStr = new StringBuilder();
                logStr.append("alarm(").append(stromInfo.getAlarm()).append(")").append("|");
                logStr.append("status(").append(stromInfo.getStatus()).append(")").append("|");
                logStr.append(stromInfo.getLongitude()).append("|");
                logStr.append(stromInfo.getLatitude()).append("|");
                logStr.append(stromInfo.getGpsSpeed()).append("|");
                logStr.append(stromInfo.getGpsTime()).append("|");
                logStr.append(stromInfo.getUploadtime());
                logger.info("{}接收数据:{}|{}|{}", protocolTitle, logStr, device.getMonitorName(), device.getSimcardNumber());
            }
            //模拟808消息头
            T808MsgHead t808MsgHead = MsgUtil.getGpsMsgHead(gpsInfo.getSwiftNumber());
            //组合发送前端
            boolean isSendToClbs = gpsIndex.get() >= (gpsInfoCount - 1);
            webClientManager.sendLocationToWeb(finalDevice, stromInfo, t808MsgHead, isSendToClbs);
            // The index is incremented after sending, so both the time offset and the last-record
            // test see the zero-based position.
            gpsIndex.incrementAndGet();
        });
    }

}
