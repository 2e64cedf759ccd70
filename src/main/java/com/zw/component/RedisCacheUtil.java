/*
 * Tracks each monitor's vehicle status and keeps a per-link queue of messages waiting to be sent
 * over a standby connection. A status update compares the new status with the record from
 * StatusManager. It writes the record when it is new, has changed or is old, and returns a JSON
 * notice only for a first record or a change. Pending standby messages sit in a Caffeine cache
 * keyed by type and mobile, which is filled from a Redis hash on a miss. Adds and removals change
 * both the cached map and that hash, and a map with no messages is held as a single
 * NO_WAIT_SEND_MESSAGE entry that every reader treats as empty.
 */
package com.zw.component;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.component.Converter;
import com.zw.common.config.SystemConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.MonitorStateInfo;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.redis.RedisBeanQueue;
import com.zw.common.redis.RedisHelper;
import com.zw.common.redis.RedisKeyVariable;
import com.zw.common.redis.domain.RedisBean;
import com.zw.common.utils.DateTimeUtil;
import com.zw.manager.StatusManager;
import com.zw.pcommon.ClientVehicleInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class RedisCacheUtil {

    private final RedisHelper redisHelper;
    private final SystemConfig systemConfig;
    private final StatusManager statusManager;
    public static final String NO_WAIT_SEND_MESSAGE = "NO_WAIT_SEND_MESSAGE";
    public static final String STANDBY_TYPE_F3 = "f3";
    public static final String STANDBY_TYPE_ASO = "aso";

    // 本地缓存，备用链接待发送的消息
    private static LoadingCache<String, Map<String, String>> STANDBY_MESSAGE_CACHE = null;

    public RedisCacheUtil(RedisHelper redisHelper, SystemConfig systemConfig, StatusManager statusManager) {
        this.redisHelper = redisHelper;
        this.systemConfig = systemConfig;
        this.statusManager = statusManager;
    }

    @PostConstruct
    public void initParam(){
        // The static cache only exists once this has run. It keeps up to 2000 keys, drops each one
        // 30 minutes after its last put, and loads a missing key through createNullT08Message.
        STANDBY_MESSAGE_CACHE = Caffeine.newBuilder().maximumSize(2000).expireAfterWrite(30, TimeUnit.MINUTES)
                .recordStats().build(this::createNullT08Message);
    }

    /**
     * 更新车辆心跳数据
     *
     * @param monitorInfo
     * @param protocolType
     */
    public String updateHeartNoLocate(MonitorInfo monitorInfo, int protocolType) {
        return updateHeartNoLocate(monitorInfo, String.valueOf(protocolType));
    }

    /**
     * 更新车辆心跳数据
     *
     * @param monitorInfo
     * @param protocolType
     */
    public String updateHeartNoLocate(MonitorInfo monitorInfo, String protocolType) {
        // A heartbeat without a location is recorded as status 11 with speed 0.0, so it goes
        // through the same change detection as a located report.
        return updateVehicleStatus(11, monitorInfo, 0.0, protocolType);
    }

    /**
     * 更新车辆状态，状态变化或首次记录时返回推送消息
     *
     * @param vehicleStatus
     * @param monitor
     */
    public String updateVehicleStatus(int vehicleStatus, MonitorInfo monitor, double gpsSpeed, String protocolType) {
        if (monitor == null || monitor.getMonitorId() == null) {
            return null;
        }
        List<ClientVehicleInfo> clientVehicleList = new ArrayList<>();
        // Monitor 42 gives the key "42-vehiclestatus", the pattern monitorOnlineStatusClear scans
        // for.
        String statusKey = String.format("%s-vehiclestatus", monitor.getMonitorId());
        JSONObject json = statusManager.getMonitorStatus(statusKey);
        ClientVehicleInfo clientVehicleInfo = getClientVehicleInfo(monitor, vehicleStatus, gpsSpeed, protocolType);
        clientVehicleList.add(clientVehicleInfo);
        //已有状态记录
        if (Objects.nonNull(json)) {
            // getIntValue yields 0 when the stored record has no vehicleStatus, so such a record
            // counts as status 0.
            int oldStatus = json.getIntValue("vehicleStatus");
            //车辆状态有变化
            if (!Objects.equals(oldStatus, vehicleStatus)) {
                updateMonitorStatus(statusKey, clientVehicleInfo);
                // A changed status is saved first and then reported as message 0x7777.
                return webSocketMessageEncapsulation(clientVehicleList, 0x7777, monitor);
            } else {
                // With the same status, the record is only rewritten once lastTime is more than
                // 600000 ms old, and no notice is returned. A record written 11 minutes ago is
                // refreshed; one written 5 minutes ago is left alone.
                long lastTime = DateTimeUtil.getNowTimestamp() - json.getLongValue("lastTime");
                //超过10分钟更新
                if (lastTime > 10 * 60 * 1000) {
                    updateMonitorStatus(statusKey, clientVehicleInfo);
                }
            }
        }
        //没有监控对象状态记录，更新状态
        else {
            updateMonitorStatus(statusKey, clientVehicleInfo);
            // The first record for a monitor is reported as message 0x8888 rather than 0x7777.
            return webSocketMessageEncapsulation(clientVehicleList, 0x8888, monitor);
        }
        return null;
    }

    private ClientVehicleInfo getClientVehicleInfo(MonitorInfo monitor, Integer vehicleStatus, Double gpsSpeed,
                                                   String protocolType) {
        ClientVehicleInfo clientVehicleInfo = new ClientVehicleInfo();
        clientVehicleInfo.setVehicleId(monitor.getMonitorId());
        clientVehicleInfo.setVehicleStatus(vehicleStatus);
        clientVehicleInfo.setSpeed(String.valueOf(gpsSpeed));
        clientVehicleInfo.setBrand(monitor.getMonitorName());
        clientVehicleInfo.setMonitorType(monitor.getMonitorType());
        // The GPS date is the time of this call, not a time taken from the device.
        clientVehicleInfo.setLatestGpsDate(new Date());
        clientVehicleInfo.setLastMonitorTime(DateTimeUtil.getNowTimestamp());
        clientVehicleInfo.setDeviceType(protocolType);
        return clientVehicleInfo;
    }

    private void updateMonitorStatus(String statusKey, ClientVehicleInfo clientVehicleInfo) {
        // Stamped again here so the stored time is the moment of the write.
        clientVehicleInfo.setLastMonitorTime(DateTimeUtil.getNowTimestamp());
        RedisBean redisBean = new RedisBean();
        redisBean.setKey(statusKey);
        redisBean.setData(JSON.toJSONString(clientVehicleInfo));
        redisBean.setType(0);
        redisBean.setSeconds(0x1C20);
        redisBean.setSubarea(0);
        // The Redis copy is written through RedisBeanQueue, and the status also goes to
        // statusManager, whose record the next updateVehicleStatus reads back.
        RedisBeanQueue.putRedisBean(redisBean);
        statusManager.putMonitorStatus(statusKey, clientVehicleInfo.getVehicleStatus());
    }

    public String webSocketMessageEncapsulation(Object data, int messageType, MonitorInfo monitorInfo) {
        // When notices are off this returns null, but the status has already been saved by the
        // caller, so nothing is pushed for a change or a first record.
        if (!systemConfig.isNoticStatusEnable()) {
            return null;
        }
        MonitorStateInfo monitorStateInfo = new MonitorStateInfo();
        MsgDesc desc = new MsgDesc();
        desc.setMsgID(messageType);
        desc.setSysTime(Converter.toString(new Date()));
        desc.setDeviceNumber(monitorInfo.getDeviceNumber());
        desc.setMonitorId(monitorInfo.getMonitorId());
        desc.setMonitorName(monitorInfo.getMonitorName());
        desc.setDeviceId(monitorInfo.getDeviceId());
        monitorStateInfo.setDesc(desc);
        monitorStateInfo.setData(data);
        return JSON.toJSONString(monitorStateInfo);
    }

    /**
     * 根据手机号获取存储到redis上的指令
     *
     * @param mobile
     * @return
     */
    public List<T808Message> getT808MessageByMobile(String type, String mobile) {
        String key = String.format(RedisKeyVariable.STANDBY_MESSAGE_KEY, type, mobile);
        Map<String, String> messages = STANDBY_MESSAGE_CACHE.get(key);
        List<T808Message> messageList = new ArrayList<>();
        // A missing map, an empty map or the marker entry all give an empty list. Messages come
        // back in the map's iteration order, not in the order they were added.
        if (Objects.isNull(messages) || messages.isEmpty() || messages.containsKey(NO_WAIT_SEND_MESSAGE)) {
            return messageList;
        }
        messages.values()
                .forEach(message -> messageList.add(JSONObject.parseObject(message, T808Message.class)));
        return messageList;
    }

    public boolean checkStandbyMessage(String type, String mobile) {
        String key = String.format(RedisKeyVariable.STANDBY_MESSAGE_KEY, type, mobile);
        Map<String, String> messages = STANDBY_MESSAGE_CACHE.get(key);
        // Uses the same emptiness test as getT808MessageByMobile, so both agree on whether
        // anything is waiting.
        if (Objects.isNull(messages) || messages.isEmpty() || messages.containsKey(NO_WAIT_SEND_MESSAGE)) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * 添加待发送的消息队列
     *
     * @param t808Message
     * @param type
     * @return
     */
    public boolean addStandbyMessage(T808Message t808Message, String type) {
        // 存入本地缓存
        try {
            String mobile = t808Message.getMsgHead().getMobile();
            int msgSn = t808Message.getMsgHead().getMsgSN();
            int msgId = t808Message.getMsgHead().getMsgID();
            // The field is "msgId_msgSn", e.g. msgId 0x8300 (33536) with serial 12 gives
            // "33536_12". For aso messages the body's "type" is put in the middle, which
            // removeStandByMsgId relies on.
            String field = String.format("%d_%d", msgId, msgSn);
            if (Objects.equals(type, STANDBY_TYPE_ASO)) {
                // The body is serialised and parsed again only to read its "type" value, whatever
                // its concrete class.
                JSONObject asoBody = JSON.parseObject(JSON.toJSONString(t808Message.getMsgBody()));
                field = String.format("%d_%d_%d", msgId, asoBody.getIntValue("type"), msgSn);
            }
            String redisKey = String.format(RedisKeyVariable.STANDBY_MESSAGE_KEY, type, mobile);
            Map<String, String> messages = STANDBY_MESSAGE_CACHE.get(redisKey);
            if (Objects.isNull(messages)) {
                messages = new ConcurrentHashMap<>();
            }
            // Drops the marker so this message is not hidden by the empty-state entry.
            messages.remove(NO_WAIT_SEND_MESSAGE);
            messages.put(field, JSONObject.toJSONString(t808Message));
            // Putting the map back restarts its 30-minute expiry.
            STANDBY_MESSAGE_CACHE.put(redisKey, messages);

            // 将消息写入redis
            RedisBean addMsg = new RedisBean(
                    redisKey,
                    field,
                    JSONObject.toJSONString(t808Message),
                    5,
                    RedisKeyVariable.REDIS_OVERDUE_TIME
            );
            addMsg.setType(1);
            RedisBeanQueue.putRedisBean(addMsg);
            return Boolean.TRUE;
        } catch (Exception e) {
            // Any exception here, such as a message without a head, is reported only as false.
            return Boolean.FALSE;
        }
    }

    public boolean removeStandByMsgId(String type, String mobile, int msgId, int msgSN) {
        // 从本地缓存删除
        String key = String.format(RedisKeyVariable.STANDBY_MESSAGE_KEY, type, mobile);
        // For aso the msgId argument fills the middle slot, after a fixed 0x8900. Type 3 with
        // serial 7 gives "35072_3_7", matching what addStandbyMessage builds for an aso message
        // with msgId 0x8900.
        String field = String.format("%d_%d", msgId, msgSN);
        if (Objects.equals(type, STANDBY_TYPE_ASO)) {
            field = String.format("%d_%d_%d", 0x8900, msgId, msgSN);
        }
        Map<String, String> messages = STANDBY_MESSAGE_CACHE.get(key);
        // Removing an absent field changes nothing. When the last message goes, the marker is put
        // back so readers see an empty queue.
        messages.remove(field);
        if (messages.isEmpty()) {
            messages.put(NO_WAIT_SEND_MESSAGE, NO_WAIT_SEND_MESSAGE);
        }
        STANDBY_MESSAGE_CACHE.put(key, messages);

        // 从redis删除
        redisHelper.delHashField(key, field, 5);
        return Boolean.TRUE;
    }

    private Map<String, String> createNullT08Message(String key) {
        // Loads the whole hash for the key from index 5. A null or empty result becomes a map
        // holding only the marker, so the loader never returns null.
        Map<String, String> messages = redisHelper.getHashAllValues(key, 5);
        if (Objects.isNull(messages)) {
            messages = new HashMap<>();
        }
        if (messages.isEmpty()) {
            messages.put(NO_WAIT_SEND_MESSAGE, NO_WAIT_SEND_MESSAGE);
        }
        return messages;
    }

    /**
     * 清除监控对象在线状态缓存
     */
    public void monitorOnlineStatusClear() {
        // Matches every status key written by updateMonitorStatus on index 0, scanning with a
        // count of 1000, then deletes all matches in one call. Nothing is done when none are
        // found.
        Set<String> keys = redisHelper.scanKeys("*-vehiclestatus", 1000, 0);
        if (CollectionUtils.isEmpty(keys)) {
            return;
        }
        redisHelper.deleteKey(keys.toArray(new String[0]), 0);
    }
}
