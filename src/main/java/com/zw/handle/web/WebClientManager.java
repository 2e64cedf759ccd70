/*
 * Keeps the registry of connected web clients and the subscriptions that route device messages to
 * them, and pushes location, ack and status messages to those clients and location data to Kafka
 * storage. Three static maps hold the shared state: clientMap from remote address to WebClient,
 * addressMap from client ID to address, and subscriptionMap from a subscription key to the set of
 * subscribed client IDs. A client must be registered through putChannel before addSubscription can
 * attach it, because subscriptions resolve the client ID through its address. Messages are not
 * written to channels here; each one becomes a JSON object holding the client ID and data, queued
 * on WebQueue.
 */
package com.zw.handle.web;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.cache.MySqlHandleCache;
import com.zw.common.component.AbstractManager;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.message.LocationInfoUtil;
import com.zw.common.domain.message.LocationStromInfo;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T808Message;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.domain.t808.body.DeviceGeAck;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.common.paasenum.MessageSendTypeEnum;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.ItemConstant;
import com.zw.common.utils.MsgUtil;
import com.zw.component.RedisCacheUtil;
import com.zw.handle.RegisterManager;
import com.zw.protocol.web.entity.WebClient;
import com.zw.queue.WebQueue;

import io.netty.channel.Channel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WebClientManager extends AbstractManager {
    private static final Logger log = LoggerFactory.getLogger(WebClientManager.class);
    /**
     * Clients whose ID contains this text receive only broadcasts that checkStreamMediaMsgId
     * accepts.
     */
    private static final String CLIENT_ID_STREAMING_MEDIA = "streaming_media_client_id";

    /**
     * Upper bound on the number of subscription keys held in subscriptionMap.
     */
    @Value("${caffeine.size}")
    private Integer caffeineSize;

    /**
     * Minutes since last access after which a subscription key expires together with its client
     * set.
     */
    @Value("${caffeine.monitorStatusTime}")
    private Integer monitorStatusTime;

    private static Map<String, WebClient> clientMap;

    private static LoadingCache<String, Set<String>> subscriptionMap;

    private static Map<String, String> addressMap;

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    @Autowired
    private WebQueue webQueue;

    @Autowired
    private KafkaProducerQueue kafkaMessageQueue;

    @Autowired
    private RegisterManager registerManager;

    /**
     * The maps are static but created in the constructor, so each new instance replaces them; the
     * cache is built later because it needs the injected size and expiry values.
     */
    private WebClientManager() {
        WebClientManager.clientMap = new ConcurrentHashMap<>();
        WebClientManager.addressMap = new ConcurrentHashMap<>();
    }

    @PostConstruct
    public void initDeviceDataMap() {
        // A key evicted by size or idle time loses all its subscribers, and checkSubscription then
        // reports false for it.
        WebClientManager.subscriptionMap = Caffeine.newBuilder()
                .maximumSize(caffeineSize).expireAfterAccess(monitorStatusTime, TimeUnit.MINUTES)
                .recordStats().build(key -> this.createExpensiveGraph(key));
    }

    /**
     * The loader returns null, so subscriptionMap.get on a missing key returns null and stores
     * nothing; every caller checks for null.
     */
    private Set<String> createExpensiveGraph(String key) {
        return null;
    }

    public void addSubscription(String key, String remoteAddress) {
        // Empty or unknown addresses are ignored, so subscribing only works for a client already
        // added by putChannel.
        if (StringUtils.isEmpty(remoteAddress) || !clientMap.containsKey(remoteAddress)) {
            return;
        }
        String clientId = clientMap.get(remoteAddress).getClientId();
        if (clientId == null) {
            return;
        }
        // computeIfAbsent on the map view creates the concurrent set once per key; the put
        // afterwards stores the same set again.
        Set<String> value = subscriptionMap.asMap().computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
        value.add(clientId);
        subscriptionMap.put(key, value);
    }

    public void removeSubscription(String key, String remoteAddress) {
        if (StringUtils.isEmpty(remoteAddress) || !clientMap.containsKey(remoteAddress)) {
            return;
        }
        String clientId = clientMap.get(remoteAddress).getClientId();
        if (Objects.isNull(clientId)) {
            return;
        }
        // A key with no subscribers comes back null through the loader and ends the call here.
        Set<String> clientIds = subscriptionMap.get(key);
        if (Objects.isNull(clientIds)) {
            return;
        }
        clientIds.remove(clientId);
        // An emptied set is invalidated rather than kept, so checkSubscription turns false once
        // the last client leaves.
        if (clientIds.isEmpty()) {
            subscriptionMap.invalidate(key);
            return;
        }
        subscriptionMap.put(key, clientIds);
    }

    /**
     * Web 连接 列表
     */
    public JSONArray getClientList() {
        JSONArray array = new JSONArray();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Walks client IDs, so an ID whose address has no WebClient is still listed with only its
        // id and address.
        for (String id : addressMap.keySet()) {
            JSONObject json = new JSONObject();
            json.put("id", id);
            String address = addressMap.get(id);
            json.put("address", address);
            WebClient client = clientMap.get(address);
            if (client != null) {
                client = clientMap.get(address);
                json.put("connectionTime", dateFormat.format(client.getConnectionTime()));
                json.put("alive", client.getConnection().isActive());
            }
            array.add(json);
        }
        return array;
    }

    /**
     * Keyed by remote address: a reconnect from the same address reuses the WebClient and its
     * first connection time while the ID and channel are overwritten. Example: IDs a then b from
     * one address leave both a and b in addressMap pointing at it, and the client's ID becomes b.
     */
    public synchronized WebClient putChannel(String id, Channel channel) {
        String address = channel.remoteAddress().toString();
        WebClient client;
        if (clientMap.containsKey(address)) {
            client = clientMap.get(address);
        } else {
            client = new WebClient();
            client.setAddress(address);
            client.setConnectionTime(new Date());
            clientMap.put(address, client);
        }
        addressMap.put(id, address);
        client.setClientId(id);
        client.setConnection(channel);
        return client;
    }

    /**
     * A client with a blank ID is only dropped from clientMap; otherwise its ID is removed from
     * addressMap and from every subscription set, and sets left empty are invalidated.
     */
    public synchronized static void removeClient(String address) {
        if (!clientMap.containsKey(address)) {
            return;
        }
        WebClient client = clientMap.get(address);
        clientMap.remove(address);
        String clientId = client.getClientId();
        if (StringUtils.isBlank(clientId)) {
            return;
        }
        addressMap.remove(clientId);

        for (Map.Entry<String, Set<String>> entry : subscriptionMap.asMap().entrySet()) {
            String key = entry.getKey();
            Set<String> clientIdSets = entry.getValue();
            clientIdSets.remove(clientId);
            if (clientIdSets.isEmpty()) {
                subscriptionMap.invalidate(key);
                continue;
            }
            subscriptionMap.put(key, clientIdSets);
        }
    }

    public void sendLocationToWeb(AbstractDevice device, LocationStromInfo gpsInfo, T808MsgHead head) {
        sendLocationToWeb(device, gpsInfo, head, Boolean.TRUE);
    }

    /**
     * clickReissue failing returns before the try, so nothing is sent; a return inside the try
     * still runs the finally block, so reissued points or isOverWaiting false skip only the web
     * push and still reach Kafka.
     */
    public void sendLocationToWeb(AbstractDevice device, LocationStromInfo gpsInfo,
                                  T808MsgHead head, Boolean isOverWaiting) {
        if (!LocationInfoUtil.clickReissue(gpsInfo)) {
            return;
        }
        // Read before the try so the finally block can pass it to Kafka.
        int accessNetWork = gpsInfo.getMonitorInfo().getAccessNetwork();
        try {
            if (device.isCheckYuTong() || Objects.equals(gpsInfo.getReissue(), 1) || !isOverWaiting) {
                return;
            }
            Message message = MsgUtil.getLocationToWebMsg(gpsInfo, head);
            parseVehicleStatusInfo(message);
            sendLocationToWeb(device.getDeviceId(), message);
        } catch (Exception ex) {
            log.error("位置信息推送异常:{}", ex.getMessage(), ex);
        } finally {
            if (device != null) {
                Message message = MsgUtil.getZMQLocationMessage(head, gpsInfo);
                // The isCheckYuTong send type is set after the safety one, so it wins when both
                // apply.
                if (gpsInfo.getSafety() == 1) {
                    message.getDesc().setSendType(MessageSendTypeEnum.TO_ACTIVE_SAFETY.value);
                }
                if (device.isCheckYuTong()) {
                    message.getDesc().setSendType(MessageSendTypeEnum.TO_ACTIVE_SAFETY_NO_STORGE.value);
                }
                this.pushLocationToKafkaMessage(message, accessNetWork, gpsInfo.getInvalid());
            }
        }
    }

    /**
     * Derives a numeric vehicle status from the location's status, alarm and speed, stores it on
     * the message body, updates Redis and broadcasts the returned status message to every client.
     */
    public void parseVehicleStatusInfo(Message message) {
        try {
            T808Message t808Message = (T808Message) message.getData();
            LocationStromInfo gpsInfo = (LocationStromInfo) t808Message.getMsgBody();
            Long vehicleStatusInfo = gpsInfo.getStatus();
            Long vehicleAlarmInfo = gpsInfo.getAlarm();
            Double speed = gpsInfo.getGpsSpeed();
            boolean isAlarm = org.springframework.util.StringUtils.hasLength(gpsInfo.getAllPushAlarmSet());
            int vehicleStatus;
            // Branches are tried in order. Example: binaryLongWithOne(status, 1) == 0 with alarm 0
            // gives 2; otherwise alarm 0 with no push alarm set gives 4 at speed 0.5 and 10 at
            // speed 20, while a positive alarm or a non-empty push alarm set gives 5 unless the
            // alarm check gives 9 first.
            if (ConverUtil.binaryLongWithOne(vehicleStatusInfo, 1) == 0 && vehicleAlarmInfo == 0) {
                vehicleStatus = 2;
            } else if (ConverUtil.binaryLongWithOne(vehicleAlarmInfo, 1) == 1) {
                vehicleStatus = 9;
            } else if (isAlarm || vehicleAlarmInfo > 0) {
                vehicleStatus = 5;
            } else if (vehicleAlarmInfo == 0 && speed < 1) {
                vehicleStatus = 4;
            } else if (vehicleAlarmInfo == 0) {
                vehicleStatus = 10;
            } else {
                vehicleStatus = 2;
            }
            // A reissued point overrides every branch above with 11.
            if (Objects.equals(gpsInfo.getReissue(), 1)) {
                vehicleStatus = 11;
            }
            gpsInfo.setVehicleStatus(vehicleStatus);
            t808Message.setMsgBody(gpsInfo);
            // Redis receives a fresh MonitorInfo carrying only the ID, name and type from the
            // message descriptor.
            MonitorInfo monitorInfo = new MonitorInfo();
            MsgDesc desc = message.getDesc();
            monitorInfo.setMonitorId(desc.getMonitorId());
            monitorInfo.setMonitorName(desc.getMonitorName());
            monitorInfo.setMonitorType(desc.getMonitorType());
            String statusMsg = redisCacheUtil.updateVehicleStatus(vehicleStatus, monitorInfo, speed, gpsInfo.getProtocolType());
            sendMsgToAll(statusMsg);
        } catch (Exception ex) {
            log.error("缓存Redis监控对象最后位置、状态异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * Storage always receives the message; the monitor is marked through RegisterManager and
     * ACCESS_NETWORK_BY_MONITORID only when invalid is non-zero, accessNetwork is not 1 and a
     * monitor ID exists.
     */
    public void pushLocationToKafkaMessage(Message message, int accessNetwork, int invalid) {
        kafkaMessageQueue.sendToStorageMsg(message);
        if (invalid == 0 || accessNetwork == 1 || Objects.isNull(message.getDesc().getMonitorId())) {
            return;
        }
        registerManager.updateMonitorAccessNetwork(message.getDesc().getMonitorId());
        MySqlHandleCache.ACCESS_NETWORK_BY_MONITORID.add(message.getDesc().getMonitorId());
    }

    public void sendLocationToWeb(String deviceId, Message msg) {
        sendMsg("1_", null, deviceId, msg);
    }

    private void sendMsg(String clientId, Object msg) {
        JSONObject json = new JSONObject();
        json.put("clientId", clientId);
        json.put("data", msg);
        webQueue.sendMsg(json);
    }

    /**
     * Returns -1 for an empty or unknown ID, or when the WebClient or its connection is missing,
     * in which case the address entry is also dropped; a writable connection returns the
     * writeAndFlush result, and a non-writable one returns 1 without writing.
     */
    public Integer sendMsgToClient(String clientId, Object msg) {
        if (StringUtils.isEmpty(clientId)) {
            return -1;
        }
        String address = addressMap.get(clientId);
        if (StringUtils.isEmpty(address)) {
            return -1;
        }
        WebClient client = clientMap.get(address);
        if (Objects.isNull(client) || Objects.isNull(client.getConnection())) {
            clientMap.remove(address);
            return -1;
        }
        if (client.getConnection().isWritable()) {
            return client.writeAndFlush(msg);
        }
        return 1;
    }

    public static boolean checkSubscription(String key) {
        return subscriptionMap.asMap().containsKey(key);
    }

    /**
     * The key is the prefix, then the msgId with an underscore if present, then the deviceId.
     * Example: sendAckMsgToWeb("d7", 5, m) looks up "2_5_d7", a location for d7 uses "1_d7" and a
     * status uses "0_d7". A prefix equal to WEB_SUBSCRIBE_PUSH_ALL broadcasts instead.
     */
    private void sendMsg(String prefix, Integer msgId, String deviceId, Object msg) {
        String key = prefix == null ? "" : prefix;
        key += msgId == null ? "" : msgId + "_";
        key += deviceId == null ? "" : deviceId;

        if (Objects.equals(prefix, ItemConstant.WEB_SUBSCRIBE_PUSH_ALL)) {
            sendMsgToAll(msg);
            return;
        }
        Set<String> clientIds = subscriptionMap.get(key);
        if (Objects.isNull(clientIds)) {
            return;
        }
        for (String clientId : clientIds) {
            this.sendMsg(clientId, msg);
        }
    }

    public void sendAckMsgToWeb(String deviceId, Integer msgId, Message msg) {
        sendMsg("2_", msgId, deviceId, msg);
    }

    public void sendStatusMsgToWeb(Object msg, String deviceId) {
        sendMsg("0_", null, deviceId, msg);
    }

    /**
     * Streaming-media clients get a message only when its descriptor ID is 1, its data is a
     * T808Message and checkStreamMediaMsgId accepts it; every other client gets all non-null
     * messages.
     */
    public void sendMsgToAll(Object msg) {
        if (msg == null) {
            return;
        }
        boolean isStreamIngMsg = false;
        if (msg instanceof Message message
                && (message.getDesc().getMsgID() == 1 && message.getData() instanceof T808Message)) {
            isStreamIngMsg = checkStreamMediaMsgId((T808Message) message.getData());
        }
        for (WebClient client : clientMap.values()) {
            if (client.getClientId().contains(CLIENT_ID_STREAMING_MEDIA)) {
                if (isStreamIngMsg) {
                    sendMsg(client.getClientId(), msg);
                }
            } else {
                sendMsg(client.getClientId(), msg);
            }
        }
    }

    private boolean checkStreamMediaMsgId(T808Message message) {
        if (message.getMsgHead().getMsgID() != 1) {
            return false;
        }
        // The body is serialized and parsed again so it can be read as DeviceGeAck whatever its
        // runtime class.
        DeviceGeAck geAck = JSON.parseObject(
                JSON.toJSONString(message.getMsgBody()), DeviceGeAck.class);
        // Only these six answer IDs mark a message as one for streaming-media clients.
        switch (geAck.getAnswerIDACK()) {
            case 0x9101:
            case 0x9102:
            case 0x9201:
            case 0x9202:
            case 0x9261:
            case 0x9262:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void cacheUselessClear() {
        // Only clientMap is pruned of clients whose connection is no longer active; addressMap and
        // the subscription sets keep their entries.
        for (WebClient client : clientMap.values()) {
            if (!client.getConnection().isActive()) {
                clientMap.remove(client.getAddress());
            }
        }
    }
}
