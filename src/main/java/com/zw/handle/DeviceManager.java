/*
 * Keeps the registry of online devices: a map from "identification_deviceType" to OnlineDevice,
 * and a reverse index from device id to that key. getDevice creates entries lazily from registered
 * monitor info, updateDevice refreshes them, and closeDevice removes both entries and detaches or
 * closes the Netty channel. Devices reported through third-party forwarding have no channel. They
 * stay online through a Caffeine cache whose write expiry triggers forwardOffline, which closes
 * the device. The instruct methods normalise message, device and channel details into one JSON
 * line on a separate logger.
 */
package com.zw.handle;

import com.alibaba.fastjson2.JSONObject;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.zw.common.config.SystemConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.manager.StatusManager;
import com.zw.pcommon.PublicVariable;

import io.netty.channel.Channel;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 在线设备统一管理：按 标识_设备类型 及 设备ID 维护在线设备，记录上下行指令日志，维护第三方转发在线状态
 */
@Component
public class DeviceManager {

    /**
     * Logger for operational events and failures in the registry.
     */
    private static final Logger log = LoggerFactory.getLogger(DeviceManager.class);

    /**
     * 指令日志(上下行原始报文)，独立的日志名便于单独输出
     */
    private static final Logger INSTRUCT_LOG = LoggerFactory.getLogger("INSTRUCT_LOG");

    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 上行
     */
    private static final int DIRECTION_UP = 0;

    /**
     * 下行
     */
    private static final int DIRECTION_DOWN = 1;

    @Autowired
    private RegisterManager registerManager;

    @Autowired
    private SystemConfig systemConfig;

    @Autowired
    private StatusManager statusManager;

    /**
     * 第三方接入监控对象在线保持时间(秒)，超过该时间未收到数据视为离线
     */
    @Value("${t808.netty.readerIdleTimeSeconds:300}")
    private Integer forwardOnlineSeconds;

    /**
     * 设备：标识_设备类型 : 设备
     */
    private final Map<String, OnlineDevice> deviceMap = new ConcurrentHashMap<>();

    /**
     * 设备ID : 标识_设备类型
     */
    private final Map<String, String> deviceIdMap = new ConcurrentHashMap<>();

    /**
     * 第三方接入在线状态：标识_设备类型 : 最后接收时间
     */
    private Cache<String, Long> forwardOnlineCache;

    /**
     * Must run after injection, because forwardOnlineSeconds is only set then. Until it runs,
     * forwardOnlineCache is null.
     */
    @PostConstruct
    public void init() {
        forwardOnlineCache = Caffeine.newBuilder()
                .expireAfterWrite(forwardOnlineSeconds, TimeUnit.SECONDS)
                .removalListener((String key, Long value, RemovalCause cause) -> {
                    // Only time-based expiry counts as going offline. invalidate in closeDevice or
                    // replacement by put do not fire forwardOffline, which prevents closeDevice
                    // from recursing into itself.
                    if (key != null && cause == RemovalCause.EXPIRED) {
                        forwardOffline(key);
                    }
                })
                .build();
    }

    private static String getKey(String identification, String deviceType) {
        // For example, "13800000000" with type "1" gives "13800000000_1". forwardOffline splits on
        // the last underscore to undo this.
        return identification + "_" + deviceType;
    }

    /**
     * 获取设备：优先取已缓存的设备，否则按已注册的监控对象创建
     *
     * @param identification 设备标识(手机号/终端号/伪IP)
     * @param deviceType     设备类型
     * @return 未注册返回null
     */
    public OnlineDevice getDevice(String identification, String deviceType) {
        if (StringUtils.isBlank(identification) || StringUtils.isBlank(deviceType)) {
            return null;
        }
        String key = getKey(identification, deviceType);
        // Cached devices are returned without re-reading registration, so changes in binding
        // arrive only through updateDevice.
        OnlineDevice device = deviceMap.get(key);
        if (device != null) {
            return device;
        }
        MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(identification, deviceType);
        if (monitorInfo == null) {
            return null;
        }
        OnlineDevice created = new OnlineDevice();
        created.setIdentification(identification);
        created.setDeviceType(deviceType);
        created.setMonitorInfo(monitorInfo);
        // The YuTong check is evaluated once at creation and stored on the device; updateDevice
        // reads the stored flag rather than recomputing it.
        boolean yuTong = isYuTongEnable() && PublicVariable.isYuTong(identification, deviceType);
        created.setCheckYuTong(yuTong);
        // computeIfAbsent settles a race between threads creating the same key: only one instance
        // is kept, and the losing thread gets the winner.
        device = deviceMap.computeIfAbsent(key, k -> created);
        // Only the thread whose instance was stored writes the reverse index, so a discarded
        // instance never gets an id entry.
        if (device == created && !yuTong && StringUtils.isNotEmpty(monitorInfo.getDeviceId())) {
            deviceIdMap.put(monitorInfo.getDeviceId(), key);
        }
        return device;
    }

    /**
     * 根据设备ID获取设备
     *
     * @param deviceId 设备ID
     * @return 设备
     */
    public OnlineDevice getDeviceById(String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            return null;
        }
        // The id is trimmed here and in the removal below, so padded ids resolve to the same
        // entry.
        String key = deviceIdMap.get(deviceId.trim());
        if (key == null) {
            return null;
        }
        OnlineDevice device = deviceMap.get(key);
        if (device == null) {
            // The two-argument remove only deletes the entry if it still points to this key, so a
            // newer binding written concurrently survives.
            deviceIdMap.remove(deviceId.trim(), key);
        }
        return device;
    }

    /**
     * 绑定关系变化后更新设备的监控对象信息
     *
     * @param identification 设备标识
     * @param monitorInfo    新的监控对象信息
     */
    public void updateDevice(String identification, MonitorInfo monitorInfo) {
        if (StringUtils.isBlank(identification) || monitorInfo == null) {
            return;
        }
        // The key uses the device type from monitorInfo, so an update whose type differs from the
        // registered one finds no device and returns silently.
        String key = getKey(identification, monitorInfo.getDeviceType());
        OnlineDevice device = deviceMap.get(key);
        if (device == null) {
            return;
        }
        MonitorInfo registered = registerManager.getRegisteredMonitor(identification, monitorInfo.getDeviceType());
        // Fresh registration data wins; the passed monitorInfo is used only when the lookup finds
        // nothing.
        MonitorInfo newInfo = registered == null ? monitorInfo : registered;
        MonitorInfo oldInfo = device.getMonitorInfo();
        // When the device id changed, the old reverse entry is dropped before the new one is
        // written, so the old id no longer resolves to this device.
        if (oldInfo != null && StringUtils.isNotEmpty(oldInfo.getDeviceId())
                && !Objects.equals(oldInfo.getDeviceId(), newInfo.getDeviceId())) {
            deviceIdMap.remove(oldInfo.getDeviceId(), key);
        }
        device.setMonitorInfo(newInfo);
        if (StringUtils.isNotEmpty(newInfo.getDeviceId()) && !device.isCheckYuTong()) {
            deviceIdMap.put(newInfo.getDeviceId(), key);
        }
        log.info("更新设备【{}|{}】监控对象信息:{}", identification, monitorInfo.getDeviceType(), newInfo.getMonitorName());
    }

    /**
     * 设备离线：移除缓存并断开/解绑通道
     *
     * @param identification 设备标识
     * @param deviceType     设备类型
     */
    public void closeDevice(String identification, String deviceType) {
        if (StringUtils.isBlank(identification) || StringUtils.isBlank(deviceType)) {
            return;
        }
        String key = getKey(identification, deviceType);
        // Invalidating first is an explicit removal, so the expiry listener does not call back
        // into closeDevice for this key.
        forwardOnlineCache.invalidate(key);
        OnlineDevice device = deviceMap.remove(key);
        if (device == null) {
            return;
        }
        MonitorInfo monitorInfo = device.getMonitorInfo();
        if (monitorInfo != null) {
            if (StringUtils.isNotEmpty(monitorInfo.getDeviceId())) {
                deviceIdMap.remove(monitorInfo.getDeviceId(), key);
            }
            if (StringUtils.isNotEmpty(monitorInfo.getMonitorId())) {
                // Status entries are keyed as "<monitorId>-vehiclestatus", so the device's status
                // is cleared when it goes offline.
                statusManager.removeMonitorStatus(String.format("%s-vehiclestatus", monitorInfo.getMonitorId()));
            }
        }
        Channel channel = device.getChannel();
        // The channel reference is cleared before unbinding, so isOnline reports false even while
        // the channel is still closing.
        device.setChannel(null);
        if (channel != null) {
            // A single-device channel belongs to this device alone and is closed. A multi-device
            // channel stays open for the other devices and only this device is unbound.
            if (ChannelManager.isSingle(channel)) {
                ChannelManager.unsetSingleDevice(channel);
                channel.close();
            } else {
                ChannelManager.unsetMultiDevice(channel, device);
            }
        }
        log.info("设备离线:{}|{}", key, device.getMonitorName());
    }

    /**
     * 根据设备ID使设备离线
     *
     * @param deviceId 设备ID
     */
    public void closeDeviceById(String deviceId) {
        // Resolves through the reverse index and then reuses closeDevice with the device's own
        // identification and type.
        OnlineDevice device = getDeviceById(deviceId);
        if (device == null) {
            return;
        }
        closeDevice(device.getIdentification(), device.getDeviceType());
    }

    /**
     * 设备是否在线：有连接通道或第三方接入在线
     */
    private boolean isOnline(String key, OnlineDevice device) {
        // A device counts as online if either condition holds; having both does not count it
        // twice.
        return device.getChannel() != null || forwardOnlineCache.getIfPresent(key) != null;
    }

    /**
     * 在线数统计
     *
     * @return onlineCount 在线数, forwardOnlineCount 第三方接入在线数
     */
    public Map<String, Integer> getOnlineCount() {
        int online = 0;
        for (Map.Entry<String, OnlineDevice> entry : deviceMap.entrySet()) {
            if (isOnline(entry.getKey(), entry.getValue())) {
                online++;
            }
        }
        Map<String, Integer> count = new HashMap<>();
        count.put("onlineCount", online);
        // estimatedSize can include expired entries not yet cleaned up and keys with no device in
        // deviceMap, so it may differ from the devices counted above.
        count.put("forwardOnlineCount", (int) forwardOnlineCache.estimatedSize());
        return count;
    }

    /**
     * 按设备类型统计在线设备数
     *
     * @return 设备类型 : 在线数
     */
    public JSONObject getDeviceCountByDeviceKey() {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, OnlineDevice> entry : deviceMap.entrySet()) {
            OnlineDevice device = entry.getValue();
            if (!isOnline(entry.getKey(), device)) {
                continue;
            }
            String deviceType = String.valueOf(device.getDeviceType());
            // getIntValue with default 0 starts each type's count. For example, three online
            // devices of type "1" give {"1":3}.
            result.put(deviceType, result.getIntValue(deviceType, 0) + 1);
        }
        return result;
    }

    /**
     * 是否开启宇通设备数据处理
     */
    public boolean isYuTongEnable() {
        return systemConfig.isYuTongEnable();
    }

    /**
     * 刷新第三方接入监控对象的在线状态
     *
     * @param identification 设备标识
     * @param deviceType     设备类型
     */
    public void refreshForwardOnLinStatus(String identification, String deviceType) {
        if (StringUtils.isBlank(identification) || StringUtils.isBlank(deviceType)) {
            return;
        }
        // Each put restarts the expireAfterWrite timer for this key, keeping it online for another
        // forwardOnlineSeconds.
        forwardOnlineCache.put(getKey(identification, deviceType), System.currentTimeMillis());
    }

    /**
     * 清理过期的第三方接入在线缓存(过期即离线)
     */
    public void cleanUpForwardOnlineCache() {
        // Caffeine applies expiry during its maintenance work. Calling cleanUp forces pending
        // expirations, and so their offline handling, to run now.
        forwardOnlineCache.cleanUp();
    }

    /**
     * 第三方接入监控对象长时间无数据，没有自己的连接时置为离线
     */
    private void forwardOffline(String key) {
        OnlineDevice device = deviceMap.get(key);
        // A device that has its own connection stays online even after its forwarding entry
        // expires.
        if (device == null || device.getChannel() != null) {
            return;
        }
        // Splitting on the last underscore keeps any underscores inside the identification:
        // "a_b_1" becomes "a_b" and "1". index > 0 guarantees a non-empty identification.
        int index = key.lastIndexOf('_');
        if (index > 0) {
            log.info("第三方接入监控对象长时间无数据，置为离线:{}", key);
            closeDevice(key.substring(0, index), key.substring(index + 1));
        }
    }

    /**
     * 记录设备指令
     *
     * @param msgId        消息ID
     * @param protocolType 协议类型
     * @param direction    0:上行 1:下行
     * @param device       设备
     * @param txt          原始报文
     */
    public void saveInstruct(Integer msgId, Integer protocolType, int direction, OnlineDevice device, String txt) {
        // protocolType is written as the deviceType field; a null protocolType becomes the text
        // "null" through String.valueOf.
        String identification = device == null ? null : device.getIdentification();
        writeInstruct(msgId, String.valueOf(protocolType), direction, identification, device, null, txt);
    }

    /**
     * 记录设备指令(按设备号)
     *
     * @param msgId        消息ID
     * @param direction    0:上行 1:下行
     * @param deviceNumber 设备号
     * @param deviceType   设备类型
     * @param channel      通道
     * @param txt          原始报文
     */
    public void saveInstruct(int msgId, int direction, String deviceNumber, String deviceType, Channel channel, String txt) {
        OnlineDevice device = null;
        // The device is first taken from the channel binding: the channel's only device, or the
        // device for this number on a shared channel.
        if (channel != null) {
            device = ChannelManager.isSingle(channel) ? ChannelManager.getSingleDevice(channel)
                    : ChannelManager.getMultiDevice(channel, deviceNumber);
        }
        // Falls back to the registry key when the channel is absent or has no bound device.
        if (device == null && StringUtils.isNotBlank(deviceNumber)) {
            device = deviceMap.get(getKey(deviceNumber, deviceType));
        }
        writeInstruct(msgId, deviceType, direction, deviceNumber, device, channel, txt);
    }

    /**
     * 记录下发的T808指令
     *
     * @param head   消息头
     * @param device 设备
     * @param msg    原始报文
     */
    public void saveEncodeInstruct(T808MsgHead head, OnlineDevice device, String msg) {
        saveT808Instruct(head, device, msg, DIRECTION_DOWN);
    }

    /**
     * 记录上报的T808指令
     *
     * @param head   消息头
     * @param device 设备
     * @param msg    原始报文
     */
    public void saveDecodeInstruct(T808MsgHead head, OnlineDevice device, String msg) {
        saveT808Instruct(head, device, msg, DIRECTION_UP);
    }

    private void saveT808Instruct(T808MsgHead head, OnlineDevice device, String msg, int direction) {
        // A null head still produces a log record, with the message id, identification and type
        // filled from the device where possible.
        Integer msgId = head == null ? null : head.getMsgID();
        String identification = head == null ? null : head.getMobile();
        String deviceType = head == null ? null : head.getDeviceType();
        if (device != null) {
            // The device's type always overrides the head's, while the head's mobile number takes
            // priority over the device's identification.
            deviceType = device.getDeviceType();
            if (identification == null) {
                identification = device.getIdentification();
            }
        }
        writeInstruct(msgId, deviceType, direction, identification, device, null, msg);
    }

    private void writeInstruct(Integer msgId, String deviceType, int direction, String identification,
                               OnlineDevice device, Channel channel, String txt) {
        try {
            JSONObject record = new JSONObject();
            record.put("time", LocalDateTime.now().format(TIME_FORMATTER));
            record.put("direction", direction);
            // Formats the id as four upper-case hex digits, for example 512 becomes "0x0200".
            record.put("msgId", msgId == null ? null : String.format("0x%04X", msgId));
            record.put("deviceType", deviceType);
            record.put("identification", identification);
            if (device != null) {
                record.put("monitorId", device.getMonitorId());
                record.put("monitorName", device.getMonitorName());
                record.put("deviceNumber", device.getDeviceNumber());
                record.put("simcardNumber", device.getSimcardNumber());
                // The device's own channel is used only when the caller passed none, so an
                // explicit channel wins.
                if (channel == null) {
                    channel = device.getChannel();
                }
            }
            if (channel != null && channel.remoteAddress() != null) {
                record.put("address", channel.remoteAddress().toString());
            }
            record.put("content", txt);
            INSTRUCT_LOG.info(record.toString());
        } catch (Exception ex) {
            log.error("记录指令异常:{}", ex.getMessage(), ex);
        }
    }
}
