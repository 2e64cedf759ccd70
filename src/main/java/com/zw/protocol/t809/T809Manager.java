/*
 * Keeps the in-memory state for forwarding device data to 809 upper platforms. It holds platform
 * configurations by id, the set of subscribed platform ids for each SIM number, a Caffeine cache
 * of messages sent to devices that are awaiting replies, and per-platform FIFO queues of serial
 * numbers. init fills the first two maps from the DAO at startup. The web-triggered methods then
 * change platform flags and subscriptions in place. t809CheckProtocolType reads both maps to
 * choose which platforms receive a device's data.
 */
package com.zw.protocol.t809;

import com.alibaba.fastjson2.JSON;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.component.AbstractManager;
import com.zw.common.domain.message.MsgDesc;
import com.zw.common.domain.t808.T809Plat;
import com.zw.common.domain.t809.T809PlatformParam;
import com.zw.common.domain.t809.T809ThirdPlatFormSubscribe;
import com.zw.dao.T809SettingDao;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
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
import org.springframework.util.CollectionUtils;

/**
 * Description: 809平台连接信息缓存管理
 * 保存809平台配置对象
 * 保存每个设备订阅的809上级平台
 */
@Component
public class T809Manager extends AbstractManager {

    private static final Logger log = LoggerFactory.getLogger(T809Manager.class);
    /**
     * caffeine
     */
    @Value("${caffeine.size}")
    private Integer caffeineSize;

    /**
     * The number of minutes a sent-message entry may go unread before it expires; caffeineSize
     * caps how many entries the cache holds.
     */
    @Value("${caffeine.monitorStatusTime}")
    private Integer monitorStatusTime;

    /**
     * 平台对象缓存
     */
    private Map<String, T809PlatformParam> platFormMap;
    /**
     * 车辆订阅809上级平台缓存
     * simcardNumber:{809_01,809_02}
     */
    private Map<String, Set<String>> subscribeMap;

    /**
     * 缓存809发送808后的消息 key plateId_simcardNumber_msgId_msgSn  value 消息描述
     */
    private LoadingCache<String, MsgDesc> SEND_TO_DEVICE_MSG_SN;
    /**
     * 缓存上级平台发送的平台消息流水号
     * 此流水号需要在下次此平台发送数据时，加入此流水号
     */
    private Map<String, Queue<Integer>> msgSNMap = new HashMap<>();

    /**
     * 809配置相关数据库操作
     */
    @Autowired
    private T809SettingDao t809SettingDao;

    private T809Manager() {
    }

    /**
     * 初始化消息缓存
     */
    @PostConstruct
    public void initT809Manager() {
        // This runs after field injection because it needs both configured values. The loader
        // returns null, so get on an absent key returns null and stores nothing.
        SEND_TO_DEVICE_MSG_SN =
                Caffeine.newBuilder().maximumSize(caffeineSize).expireAfterAccess(monitorStatusTime, TimeUnit.MINUTES)
                        .recordStats().build(key -> createExpensiveGraph(key));
    }

    @Override
    public void cacheUselessClear() {

    }

    /**
     * 缓存中的key不存在时，调用此方法生成
     *
     * @param key 缓存中的key，没有生成此key的任务，所以返回空
     * @return null
     */
    private MsgDesc createExpensiveGraph(String key) {
        return null;
    }

    /**
     * 生成消息缓存key
     *
     * @param msgId         消息ID
     * @param simcardNumber SIM卡号
     * @param msgSn         消息流水号
     * @param plateId       平台ID
     * @return 缓存key
     */
    public String genKey(int msgId, String simcardNumber, int msgSn, String plateId) {
        // The part order differs from the parameter order. For example, plateId "p1", SIM "138",
        // msgId 33536 and msgSn 5 give "p1_138_33536_5", with msgId written in decimal.
        return plateId + "_" + simcardNumber + "_" + msgId + "_" + msgSn;
    }

    /**
     * 添加808应答消息中所带的809原始消息至缓存中
     *
     * @param msgId         消息ID
     * @param simcardNumber SIM卡号
     * @param msgSn         消息流水号
     * @param plateId       平台ID
     * @param msg           消息描述
     */
    public void putSendToDeviceMsg(int msgId, String simcardNumber, int msgSn, String plateId, MsgDesc msg) {
        String key = genKey(msgId, simcardNumber, msgSn, plateId);
        // A later put with the same key replaces the earlier message.
        SEND_TO_DEVICE_MSG_SN.put(key, msg);
    }

    /**
     * 添加808应答消息中所带的809原始消息至缓存中
     *
     * @param key 缓存对应key
     * @param msg 消息描述
     */
    public void putSendToDeviceMsg(String key, MsgDesc msg) {
        // The key must follow the genKey layout, or getT809PlatIdByMsgNum will never find it.
        SEND_TO_DEVICE_MSG_SN.put(key, msg);
    }

    /**
     * 缓存上级平台发送消息流水号, 后续上级平台需要此流水号
     *
     * @param parentAccessCodePlatId 上级平台key
     * @param msgSn                  809消息流水号
     */
    public void addMsgSN(String parentAccessCodePlatId, Integer msgSn) {
        // Serial numbers queue in arrival order, and getMsgSN hands them out oldest first.
        Queue<Integer> queue = msgSNMap.computeIfAbsent(parentAccessCodePlatId, k -> new ArrayDeque<>());
        queue.add(msgSn);
    }

    /**
     * 从缓存中获取上级平台信息流水号
     *
     * @param parentAccessCodePlatId 上级平台key
     * @return 流水号，无该平台缓存时返回-1
     */
    public Integer getMsgSN(String parentAccessCodePlatId) {
        Queue<Integer> queue = msgSNMap.get(parentAccessCodePlatId);
        if (queue == null) {
            // -1 is returned only when no number was ever queued for this key; once a queue exists
            // but is drained, poll returns null instead.
            return -1;
        }
        return queue.poll();
    }

    /**
     * 获取并移除缓存的消息描述
     *
     * @param msgId         消息ID
     * @param simcardNumber SIM卡号
     * @param msgSn         消息流水号
     * @param plateId       平台ID
     * @return 消息描述，不存在时返回null
     */
    public MsgDesc getT809PlatIdByMsgNum(int msgId, String simcardNumber, int msgSn, String plateId) {
        String key = genKey(msgId, simcardNumber, msgSn, plateId);
        // A found entry is invalidated right away, so a repeated reply with the same key gets
        // null.
        MsgDesc msgDesc = SEND_TO_DEVICE_MSG_SN.get(key);
        if (Objects.nonNull(msgDesc)) {
            SEND_TO_DEVICE_MSG_SN.invalidate(key);
            return msgDesc;
        }
        return null;
    }

    /**
     * 根据设备标识获取上级转发平台
     *
     * @param identification    设备标识(SIM卡号)
     * @param monitorType       监控对象类型，仅为0时转发
     * @param invalid           数据有效标志，0为无效数据
     * @param effectProcolTypes 无效数据时需排除的平台协议类型
     * @return 转发平台列表
     */
    public List<T809Plat> t809CheckProtocolType(String identification, int monitorType, int invalid,
            Set<String> effectProcolTypes) {
        List<T809Plat> t809Plats = new ArrayList<>();
        // Invalid data with no protocol types given is forwarded to no platform.
        if (invalid == 0 && effectProcolTypes.isEmpty()) {
            return t809Plats;
        }
        // Only monitor type 0 on a device with a subscription entry is considered; anything else
        // yields an empty list.
        if (!CollectionUtils.isEmpty(subscribeMap)
                && subscribeMap.containsKey(identification) && monitorType == 0) {
            Set<String> ids = subscribeMap.get(identification);
            for (String id : ids) {
                // Subscribed ids with no loaded platform, for example after a removal, are
                // skipped.
                if (!platFormMap.containsKey(id)) {
                    continue;
                }
                T809PlatformParam client = platFormMap.get(id);
                // A platform is skipped when its server status is 0, when its own invalid-data
                // filter rejects this flag, or when the data is invalid and its protocol type, as
                // a string, is in the given set.
                if (client.getServerStatus().equals(0) || client.isInvalidFiltering(invalid)
                        || (invalid == 0 && effectProcolTypes.contains(String.valueOf(client.getProtocolType())))) {
                    continue;
                }
                T809Plat t809Plat = new T809Plat();
                t809Plat.setPlatId(id);
                t809Plat.setType(client.getProtocolType());
                t809Plats.add(t809Plat);
            }
            return t809Plats;
        }
        return t809Plats;
    }

    /**
     * 根据设备标识获取上级转发平台，按有效数据处理
     *
     * @param identification 设备标识(SIM卡号)
     * @param monitorType    监控对象类型
     * @return 转发平台列表
     */
    public List<T809Plat> t809CheckProtocolType(String identification, Integer monitorType) {
        // The flag 1 and the empty set mean the protocol-type exclusion never applies.
        return t809CheckProtocolType(identification, monitorType, 1, Collections.emptySet());
    }

    /**
     * 应用启动后，读取809数据库
     */
    public void initT809Data() {
        try {
            // Failures are only logged, so startup callers continue even when loading fails.
            init();
        } catch (Exception ex) {
            log.error("初始化T809链接信息异常", ex);
        }
    }

    /**
     * 启动初始化809配置数据
     *
     * @throws Exception
     */
    @PostConstruct
    public void init() throws Exception {
        // Both maps are built locally and then swapped in by one assignment each, not mutated in
        // place.
        List<T809PlatformParam> platformParamList = t809SettingDao.getPlatFrom(null, 1);
        Map<String, T809PlatformParam> platforms = new ConcurrentHashMap<>();
        for (T809PlatformParam param : platformParamList) {
            platforms.put(param.getId(), param);
        }
        this.platFormMap = platforms;
        List<Map<String, Object>> platToVehicles = t809SettingDao.getPlatToVechicle(null);
        Map<String, Set<String>> subscribes = new ConcurrentHashMap<>();
        for (Map<String, Object> map : platToVehicles) {
            Object simcardNumber = map.get("simcard_number");
            // Rows without a SIM number are dropped. String.valueOf stores the setting ids as
            // strings, matching platFormMap's String keys.
            if (simcardNumber != null) {
                String settingId = String.valueOf(map.get("setting_id"));
                subscribes.computeIfAbsent(String.valueOf(simcardNumber), k -> new HashSet<>()).add(settingId);
            }
        }
        this.subscribeMap = subscribes;
    }

    /**
     * 绑定808设备和809上级平台转发关系
     *
     * @param deviceNumber 设备标识
     * @param settingId    配置ID 即809平台ID
     */
    public void subscribe(String deviceNumber, String settingId) {
        // Creates the device's set on its first subscription; the set ignores duplicate ids.
        Set<String> set = subscribeMap.computeIfAbsent(deviceNumber, k -> new HashSet<>());
        set.add(settingId);
    }

    /**
     * WEB下发订阅消息绑定
     *
     * @param subscribe
     */
    public void subscribe(T809ThirdPlatFormSubscribe subscribe) {
        Set<String> set = subscribeMap.computeIfAbsent(subscribe.getIdentification(), k -> new HashSet<>());
        // The log shows the device's whole resulting set, not just the ids added.
        set.addAll(subscribe.getSettingIds());
        log.info("{}订阅809转发绑定信息:{}", subscribe.getIdentification(), JSON.toJSONString(set));
    }

    /**
     * 取消WEB下发订阅信息
     *
     * @param subscribe
     */
    public void removeSubscribe(T809ThirdPlatFormSubscribe subscribe) {
        // An unknown device gets a throwaway set, which makes the removal a no-op.
        Set<String> set = subscribeMap.getOrDefault(subscribe.getIdentification(), new HashSet<>());
        subscribe.getSettingIds().forEach(set::remove);
        // Dropping emptied entries keeps removed devices out of forward809Count.
        if (set.isEmpty()) {
            subscribeMap.remove(subscribe.getIdentification());
        }
        log.info("{}取消809转发绑定信息:{}", subscribe.getIdentification(), JSON.toJSONString(subscribe.getSettingIds()));
    }

    /**
     * web修改809启动标志，启动809主链接
     *
     * @param sid
     */
    public void startT809Main(String sid) {
        try {
            // The platform is loaded from the DAO only when it is not cached; if it is still
            // absent afterwards, nothing changes.
            if (!platFormMap.containsKey(sid)) {
                List<T809PlatformParam> platformParamList = t809SettingDao.getPlatFrom(sid, 1);
                for (T809PlatformParam param : platformParamList) {
                    platFormMap.put(param.getId(), param);
                }
            }
            T809PlatformParam param = platFormMap.get(sid);
            if (Objects.isNull(param)) {
                return;
            }
            // After setting both flags to 1, every device the DAO links to this platform is
            // subscribed again.
            param.setMainClient(1);
            param.setBranchServer(1);
            platFormMap.put(sid, param);
            List<Map<String, Object>> platToVechicles = t809SettingDao.getPlatToVechicle(sid);
            for (Map<String, Object> map : platToVechicles) {
                // Rows without a simcard_number column are skipped.
                if (map.containsKey("simcard_number")) {
                    String identification = String.valueOf(map.get("simcard_number"));
                    subscribe(identification, String.valueOf(map.get("setting_id")));
                }
            }
        } catch (Exception ex) {
            log.error("开启809异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * web修改809启动标志，关闭809主链接
     *
     * @param sid
     */
    public void close809Main(String sid) {
        try {
            // Uses the same lazy load as startT809Main but clears only the main client flag;
            // server status and subscriptions stay as they are.
            if (!platFormMap.containsKey(sid)) {
                List<T809PlatformParam> platformParamList = t809SettingDao.getPlatFrom(sid, 1);
                for (T809PlatformParam param : platformParamList) {
                    platFormMap.put(param.getId(), param);
                }
            }
            T809PlatformParam param = platFormMap.get(sid);
            if (param == null) {
                return;
            }
            param.setMainClient(0);
            platFormMap.put(sid, param);
        } catch (Exception ex) {
            log.error("开启809异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * web修改809启动标志，启动809
     *
     * @param sid
     */
    public void startT809Server(String sid) {
        try {
            if (!platFormMap.containsKey(sid)) {
                // Unlike the two main-link methods, this lookup passes null as the DAO's second
                // argument.
                List<T809PlatformParam> platformParamList = t809SettingDao.getPlatFrom(sid, null);
                for (T809PlatformParam param : platformParamList) {
                    platFormMap.put(param.getId(), param);
                }
            }
            T809PlatformParam param = platFormMap.get(sid);
            if (Objects.nonNull(param)) {
                // Only the server status changes; t809CheckProtocolType skips platforms whose
                // status is 0.
                param.setServerStatus(1);
                platFormMap.put(sid, param);
            }
        } catch (Exception ex) {
            log.error("开启809异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * 设置809接收消息是否过滤无效数据
     *
     * @param sid
     * @param flag
     */
    public void setInvalidFilter(String sid, Integer flag) {
        try {
            T809PlatformParam param = platFormMap.get(sid);
            if (Objects.nonNull(param)) {
                param.setInvalidFiltering(flag);
                platFormMap.put(sid, param);
            }
            // The database update runs whether or not the platform is in memory.
            t809SettingDao.updateFilterStatus(sid, flag);
        } catch (Exception ex) {
            log.error("设置是否过滤无效数据:{}", ex.getMessage(), ex);
        }
    }

    /**
     * web修改809启动标志，关闭809
     *
     * @param sid
     */
    public void endT809Server(String sid) {
        try {
            if (!platFormMap.containsKey(sid)) {
                return;
            }
            T809PlatformParam param = platFormMap.get(sid);
            // All three flags are cleared on the shared object before the platform and every
            // subscription to it are removed.
            param.setServerStatus(0);
            param.setMainClient(0);
            param.setBranchServer(0);
            platFormMap.put(sid, param);
            removeT809PlatformParam(sid);
        } catch (Exception ex) {
            log.error("关闭809服务异常:{}", ex.getMessage(), ex);
        }
    }

    /**
     * Returns null for an id that is not cached.
     */
    public T809PlatformParam getT809PlatformParam(String sid) {
        return platFormMap.get(sid);
    }

    /**
     * web启动或修改T809配置信息
     *
     * @param t809PlatformParam
     */
    public void putT809PlatformParam(T809PlatformParam t809PlatformParam) {
        // Replaces any cached entry with the same id and leaves subscriptions untouched.
        platFormMap.put(t809PlatformParam.getId(), t809PlatformParam);
    }

    /**
     * WEB删除T809配置信息同时删除与设备的绑定
     *
     * @param sid
     */
    public void removeT809PlatformParam(String sid) {
        if (StringUtils.isBlank(sid)) {
            return;
        }
        // subscribeMap is the ConcurrentHashMap built by init, so its live key set can be iterated
        // while entries are removed.
        Set<String> identifications = subscribeMap.keySet();
        for (String ident : identifications) {
            Set<String> ids = subscribeMap.getOrDefault(ident, new HashSet<>());
            if (!ids.contains(sid)) {
                continue;
            }
            ids.remove(sid);
            // Devices left with no platform lose their entry entirely.
            if (ids.size() == 0) {
                subscribeMap.remove(ident);
            }
        }
        platFormMap.remove(sid);
    }

    /**
     * 获取809平台及订阅数量
     *
     * @return 数量统计
     */
    public Map<String, Integer> getOnlineCount() {
        Map<String, Integer> count = new HashMap<>();
        // platformCount includes stopped platforms. forward809Count is the number of devices with
        // a subscription entry.
        count.put("platformCount", platFormMap.size());
        count.put("forward809Count", subscribeMap.size());
        return count;
    }

}
