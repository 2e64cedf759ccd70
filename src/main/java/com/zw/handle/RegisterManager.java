/*
 * Keeps several in-memory caches: registered monitoring objects keyed "identification_deviceType",
 * monitor ids mapped to those keys, organization details, and unregistered devices, all backed by
 * Redis and DAO lookups. initData builds the four Caffeine caches after injection, then
 * initMonitorInfo bulk-loads every vehicle, person and thing record, picking the identification by
 * device type and filling in organization fields. A miss on MONITOR_INFO_CACHE loads through
 * createRegisteredMonitor, which tries the unregistered marks first, then Redis, then the
 * database; a database miss marks the device unregistered. saveUnregisteredDevice queues each
 * unknown device once and marks it, and lookups by monitor id or plate name end in the same
 * key-based cache. initData must run before any other method, because the static caches are
 * assigned there.
 */
package com.zw.handle;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.google.common.base.Splitter;
import com.zw.common.component.AbstractManager;
import com.zw.common.config.SystemConfig;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.UnknowDeviceBean;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.device.UnregisteredDevice;
import com.zw.common.redis.RedisBeanQueue;
import com.zw.common.redis.RedisHelper;
import com.zw.common.redis.RedisKeyVariable;
import com.zw.common.redis.domain.RedisBean;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.config.AbnormalIpConfig;
import com.zw.dao.RegionDao;
import com.zw.dao.VehicleDao;
import com.zw.pcommon.PublicVariable;
import com.zw.queue.UnknowDeviceQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 监控对象统一管理
 */
@Component
public class RegisterManager extends AbstractManager {

    private final static Logger log = LoggerFactory.getLogger(RegisterManager.class);


    /**
     * Upper bound on entries for each of the four caches built in initData.
     */
    @Value("${caffeine.size}")
    private Integer caffeineSize;

    /**
     * 监控对象在缓存中保留的时间
     */
    @Value("${caffeine.registeredTime}")
    private Integer registeredTime;
    @Autowired
    AbnormalIpConfig abnormalIpConfig;

    /**
     * 数据缓存redis长连接通道
     */
    @Autowired
    private RedisHelper redisHelper;

    /**
     * Source of both the bulk loads (null identification) and the per-identification lookups.
     */
    @Autowired
    private VehicleDao vehicleDao;

    /**
     * Receives "insert" beans for unknown devices and chassis-number update beans.
     */
    @Autowired
    private UnknowDeviceQueue unknowDeviceQueue;
    /**
     * Consulted only for the YuTong toggle in getRegisteredMonitor.
     */
    @Autowired
    private SystemConfig systemConfig;
    /**
     * Resolves a province and city pair to a region code for organizations.
     */
    @Autowired
    private RegionDao regionDao;


    /**
     * 已缓存的已注册的车辆信息: 车辆标识+_+DeviceType : 车辆信息
     */
    public static LoadingCache<String, MonitorInfo> MONITOR_INFO_CACHE;

    /**
     * 监控对象编号 : 标识_deviceType
     */
    public static LoadingCache<String, String> MONITOR_ID_TO_ONLINE_KEY_CACHE;

    /**
     * data JT808 name_color ident_deviceType
     */
    private final static Map<String, String> registeredMonitorByName = new ConcurrentHashMap<>();

    /**
     * key 机构编号 value 机构信息
     */
    private static LoadingCache<String, JSONObject> ORGANIZATION_CACHE;


    /**
     * 未注册的设备
     */
    private static LoadingCache<String, UnregisteredDevice> UNREGISTER_DEVICES_CACHE;


    public static Random random = new Random();

    /**
     * Captured in seconds when the class loads; createRegisteredMonitor refuses to load anything
     * until 180 seconds past this value.
     */
    private static final Long INIT_START_TIME = DateTimeUtil.getNowSecondTimestamp();

    /**
     * 初始化期间不记录未注册设备
     */
    private static boolean flagToUnregistered = true;

    /**
     * Splits on single spaces without dropping empty tokens, so "A  B" yields an empty second
     * token, which initOrgRegion rejects.
     */
    private static final Splitter SPLITTER = Splitter.on(' ');


    /**
     * Construction is left to Spring, which then fills the injected fields.
     */
    private RegisterManager() {

    }


    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public UnknowDeviceQueue getUnknowDeviceQueue() {
        return unknowDeviceQueue;
    }

    /**
     * Both figures are current cache sizes, not database totals: registered monitors held locally
     * and unregistered-device marks.
     */
    public JSONObject getRegisterCount() {
        JSONObject object = new JSONObject();
        object.put("bindCount", MONITOR_INFO_CACHE.asMap().size());
        object.put("unBindCount", getUnregisterCacheSize());
        return object;
    }

    /**
     * Runs pending Caffeine maintenance on the unregistered cache, then reloads all registered
     * monitors, which also resets the organization cache and the name index.
     */
    @Override
    public void cacheUselessClear() {
        UNREGISTER_DEVICES_CACHE.cleanUp();
        initMonitorInfo();
    }


    /**
     * Runs after injection because the caches need caffeineSize and registeredTime; exceptions are
     * logged and swallowed, so startup continues even if the bulk load fails.
     */
    @PostConstruct
    public synchronized void initData() {
        try {
            // Caffeine stores nothing when the loader returns null, so a failed load makes get
            // return null and leaves the next get free to retry.
            MONITOR_INFO_CACHE = Caffeine.newBuilder()
                    .maximumSize(caffeineSize)
                    .expireAfterAccess(registeredTime, TimeUnit.MINUTES).recordStats()
                    .build((key) -> createRegisteredMonitor(key));

            // The loader always returns "", and Caffeine stores it, so an unknown monitor id stays
            // mapped to "" until a put replaces it or access expiry drops it.
            MONITOR_ID_TO_ONLINE_KEY_CACHE = Caffeine.newBuilder()
                    .maximumSize(caffeineSize)
                    .expireAfterAccess(registeredTime, TimeUnit.MINUTES).recordStats()
                    .build((key) -> createNullString(key));

            // With a loader that returns null, this cache holds only entries added by
            // putUnregisterDevicce.
            UNREGISTER_DEVICES_CACHE = Caffeine.newBuilder()
                    .maximumSize(caffeineSize)
                    .expireAfterAccess(registeredTime, TimeUnit.MINUTES).recordStats()
                    .build((key) -> createUnregisteredDevices(key));

            // Organization data expires after a fixed 10 minutes without access, independent of
            // registeredTime.
            ORGANIZATION_CACHE = Caffeine.newBuilder()
                    .maximumSize(caffeineSize)
                    .expireAfterAccess(10, TimeUnit.MINUTES).recordStats()
                    .build((key) -> createOrganizationInfo(key));

            initMonitorInfo();
        } catch (Exception ex) {
            log.error("初始化绑定监控对象信息异常:{}", ex.getMessage(), ex);
        }
    }

    private MonitorInfo createRegisteredMonitor(String key) {
        // 启动后180秒内不加载
        if (DateTimeUtil.getNowSecondTimestamp() - INIT_START_TIME < 180L) {
            return null;
        }
        // Only keys with exactly one underscore are loaded; an identification that contains '_'
        // (key "a_b_1") yields three parts and returns null.
        String[] idents = key.split("_");
        if (idents.length != 2) {
            return null;
        }
        String identification = idents[0];
        String deviceType = idents[1];
        MonitorInfo monitorInfo = null;
        try {
            // Any unregistered mark, type 0 or type 1, blocks Redis and database lookups until the
            // mark expires or is invalidated.
            if (isUnregisterd(identification, deviceType)) {
                return null;
            }
            // The Redis copy takes precedence over the database, and a Redis hit is returned
            // without filling organization fields again.
            String redisKey = String.format(RedisKeyVariable.MONITOR_INFO_ONLINE, identification, deviceType);
            String info = redisHelper.get(redisKey, 5);
            if (StringUtils.isNotEmpty(info)) {
                monitorInfo = JSONObject.parseObject(info, MonitorInfo.class);
                return monitorInfo;
            }
            //查询数据库
            monitorInfo = getDbMonitorInfoByIdent(identification, deviceType);
            if (Objects.nonNull(monitorInfo)) {
                // Writes the database result back to Redis so later loads are served from there.
                refreshMonitorInfo(identification, monitorInfo);
                return monitorInfo;
            }
            //数据库未查询到车辆信息
            putUnregisterDevicce(new UnregisteredDevice(identification, deviceType, 0));
            return null;
        } finally {
            // Runs on both the Redis and database paths, indexing the plate name and mapping
            // monitorId to this key; this is the only place MONITOR_ID_TO_ONLINE_KEY_CACHE gains
            // real keys.
            if (monitorInfo != null) {
                putRegisterName(key, monitorInfo);
                MONITOR_ID_TO_ONLINE_KEY_CACHE.put(monitorInfo.getMonitorId(), key);
            }
        }
    }

    /**
     * 创建注册过未绑定的车辆
     *
     * @param key
     * @return null
     */
    private UnregisteredDevice createUnregisteredDevices(String key) {
        // No entry is ever created on a miss; entries come only from explicit puts.
        return null;
    }

    /**
     * 创建机构信息
     *
     * @param orgUuid
     * @return
     */
    private JSONObject createOrganizationInfo(String orgUuid) {
        // Insertion order is kept so the positional reads below take name, operation, emails and
        // areaName in that order.
        Set<String> fields = new LinkedHashSet<>();
        fields.add("name");
        fields.add("operation");
        fields.add("emails");
        fields.add("areaName");
        List<String> values = redisHelper.getHashField(String.format(RedisKeyVariable.ORGANIZATION_INFO_UUID, orgUuid),
                fields, 10);
        JSONObject org = new JSONObject();
        // A missing hash yields {"flag":false} rather than null, so the negative result is cached
        // and reused for the 10-minute window.
        if (CollectionUtils.isEmpty(values)) {
            org.put("flag", false);
            return org;
        }
        String name = values.get(0);
        // A literal "null" string is treated the same as a missing name.
        if (name == null || Objects.equals("null", name)) {
            org.put("flag", false);
            return org;
        }
        org.put("flag", true);
        org.put("name", name);
        org.put("operation", values.get(1));
        org.put("emails", values.get(2));
        String areaName = values.get(3);
        initOrgRegion(areaName, org);
        return org;
    }

    /**
     * 江苏省 昆山市
     *
     * @param areaName
     * @param org
     */
    private void initOrgRegion(String areaName, JSONObject org) {
        // Needs at least two non-empty space-separated tokens, and extra tokens are ignored: "A B
        // C" looks up province A and city B, and stores regionName "AB" with no space.
        if (StringUtils.isBlank(areaName)) {
            return;
        }
        Iterator<String> iterator = SPLITTER.split(areaName).iterator();
        if (!iterator.hasNext()) {
            return;
        }
        String province = iterator.next();
        if (StringUtils.isEmpty(province)) {
            return;
        }
        if (!iterator.hasNext()) {
            return;
        }
        String city = iterator.next();
        if (StringUtils.isEmpty(city)) {
            return;
        }
        // A blank code leaves both regionId and regionName unset.
        String code = regionDao.findCode(province, city);
        if (StringUtils.isNotBlank(code)) {
            org.put("regionId", code);
            org.put("regionName", province + city);
        }
    }

    /**
     * Callers test with StringUtils.isEmpty, so this "" and an absent mapping are handled the same
     * way.
     */
    private String createNullString(String key) {
        return "";
    }

    /**
     * 初始化已注册的监控对象信息 按设备类型使用终端号、伪IP或sim作为标识
     */
    public void initMonitorInfo() {
        // While false, saveUnregisteredDevice records nothing, so devices are not marked unknown
        // while the registered set is being rebuilt.
        flagToUnregistered = false;
        ORGANIZATION_CACHE.invalidateAll();
        // Only the name index is rebuilt from scratch; MONITOR_INFO_CACHE keeps its entries, and
        // putRegisteredDevice updates them in place.
        registeredMonitorByName.clear();
        // Passing a null identification with type 0 fetches every record of each kind.
        List<MonitorInfo> vlist = vehicleDao.getDeviceRegisterInfo(null, 0);
        List<MonitorInfo> plist = vehicleDao.findByPeopleInfo(null, 0);
        List<MonitorInfo> tlist = vehicleDao.getThingRegisterInfo(null, 0);
        List<MonitorInfo> list = new ArrayList<>();
        list.addAll(vlist);
        list.addAll(plist);
        list.addAll(tlist);

        for (MonitorInfo monitor : list) {
            if (StringUtils.isEmpty(monitor.getDeviceType())) {
                continue;
            }
            String identification = monitor.getSimcardNumber(); // sim
            // Types 2, 3, 5, 6, 7 and 22 use the terminal number, type 8 the fake IP and all
            // others the SIM; getDbMonitorInfoByIdent follows the same split.
            switch (monitor.getDeviceType()) {
                case "2":
                case "3":
                case "7":
                case "6":
                case "5":
                case "22":
                    identification = monitor.getDeviceNumber();
                    break;
                case "8":
                    identification = monitor.getFakeIp();
                    break;
                default: break;

            }
            // Organization data is filled even when the identification is empty, but such records
            // are not cached.
            fillOrgInfo(monitor);
            if (StringUtils.isNotEmpty(identification)) {
                putRegisteredDevice(identification, monitor);
            }

        }
        flagToUnregistered = true;
    }

    /**
     * Copies only non-null organization fields; a {"flag":false} object has no name, so nothing is
     * set.
     */
    private void fillOrgInfo(MonitorInfo monitorInfo) {
        String orgId = monitorInfo.getGroupId();
        if (StringUtils.isEmpty(orgId)) {
            return;
        }
        JSONObject organization = ORGANIZATION_CACHE.get(orgId);
        if (organization == null) {
            return;
        }
        String name = organization.getString("name");
        if (name != null) {
            monitorInfo.setGroupName(name);
        }
        String operation = organization.getString("operation");
        if (operation != null) {
            monitorInfo.setOperation(operation);
        }
        String regionName = organization.getString("regionName");
        if (regionName != null) {
            monitorInfo.setOrgRegionName(regionName);
        }
        String regionId = organization.getString("regionId");
        if (regionId != null) {
            monitorInfo.setOrgRegionId(regionId);
        }
        String emails = organization.getString("emails");
        // Email parsing depends on the organization name being present, not on emails; each array
        // element adds its email and its state (default 0) followed by a comma, so two entries
        // give "e1,e2," and "1,0,".
        if (name != null) {
            JSONArray emailObjs = JSON.parseArray(emails);
            StringBuilder orgEmail = new StringBuilder();
            StringBuilder sendMail = new StringBuilder();
            if (CollectionUtils.isNotEmpty(emailObjs)) {
                for (Object emailObj : emailObjs) {
                    orgEmail.append(((JSONObject) emailObj).getString("email")).append(",");
                    sendMail.append(((JSONObject) emailObj).getIntValue("state", 0)).append(",");
                }
                monitorInfo.setOrgMail(orgEmail.toString());
                monitorInfo.setSendMail(sendMail.toString());
            }
        }
    }

    /**
     * 本地是否已注册该协议类型车辆
     * @param identification
     * @param deviceType
     * @return
     */
    public MonitorInfo getDbMonitorInfoByIdent(String identification, String deviceType) {
        int queryType = 2;
        switch (deviceType) {
            case "2":
            case "3":
            case "7":
            case "6":
            case "5":
            case "22":
                queryType = 1;
                break;
            case "8":
                queryType = 3;
                break;
            default:
                break;
        }

        MonitorInfo monitorInfo = getMonitorInfo(identification, queryType);
        if (Objects.nonNull(monitorInfo) && Objects.equals(monitorInfo.getDeviceType(), deviceType)) {
            return monitorInfo;
        }
        return null;
    }

    /**
     * 根据监控对象原始标识查询监控对象信息
     * 依次查询车辆、人员、物品注册信息
     *
     * @param identification
     * @return
     */
    private MonitorInfo getMonitorInfo(String identification, Integer deviceType) {
        List<MonitorInfo> list = vehicleDao.getDeviceRegisterInfo(identification, deviceType);
        if (Objects.isNull(list)) {
            list = vehicleDao.findByPeopleInfo(identification, deviceType);
        }
        if (Objects.isNull(list)) {
            list = vehicleDao.getThingRegisterInfo(identification, deviceType);
        }
        if (Objects.nonNull(list) && !list.isEmpty()) {
            MonitorInfo monitorInfo = list.get(0);
            fillOrgInfo(monitorInfo);
            return monitorInfo;
        }
        return null;
    }

    /**
     * 缓存已注册的监控对象信息
     *
     * @param identification
     * @param monitorInfo
     */
    public void putRegisteredDevice(String identification, MonitorInfo monitorInfo) {
        String cacheKey = String.format("%s_%s", identification, monitorInfo.getDeviceType());
        putRegisterName(cacheKey, monitorInfo);
        MonitorInfo source = MONITOR_INFO_CACHE.get(cacheKey);
        if (source == null) {
            MONITOR_INFO_CACHE.put(cacheKey, monitorInfo);
        }else {
            source.update(monitorInfo);
        }
        refreshMonitorInfo(identification, monitorInfo);
    }

    /**
     * Indexes only monitorType 0 with a non-blank name and non-null plate color on JT808 device
     * types; a later entry with the same name overwrites the earlier key.
     */
    private void putRegisterName(String cacheKey, MonitorInfo monitorInfo) {
        if (monitorInfo == null || StringUtils.isBlank(cacheKey)) {
            return;
        }
        if (monitorInfo.getMonitorType() != 0 || StringUtils.isBlank(monitorInfo.getMonitorName())
                || Objects.isNull(monitorInfo.getPlateColor())
        ) {
            return;
        }
        if (JttProtocolTypeEnumUtil.isJT808ProtocolType(monitorInfo.getDeviceType())) {
            registeredMonitorByName.put(monitorInfo.getMonitorName(), cacheKey);
        }
    }


    /**
     * 更新redis 中监控对象信息
     *
     * @param identification
     * @param monitorInfo    记录缓存key
     */
    private void refreshMonitorInfo(String identification, MonitorInfo monitorInfo) {
        // Queues the JSON snapshot under the same online key that createRegisteredMonitor reads.
        String key = String.format(RedisKeyVariable.MONITOR_INFO_ONLINE, identification, monitorInfo.getDeviceType());
        RedisBean addInfo = new RedisBean(key, JSON.toJSONString(monitorInfo), 5, 86400);
        RedisBeanQueue.putRedisBean(addInfo);
        //同步未注册表
        key = identification + "_" + monitorInfo.getDeviceType();
        RedisBean delInfo = new RedisBean(key, 5);
        RedisBeanQueue.putRedisBean(delInfo);
    }

    /**
     * Resolves id to key to cached object and sets the flag only on that in-memory object; the
     * Redis copy is not rewritten. The split is safe because only two-part keys are ever mapped.
     */
    public void updateMonitorAccessNetwork(String monitorId) {
        String onlineKey = MONITOR_ID_TO_ONLINE_KEY_CACHE.get(monitorId);
        if (StringUtils.isEmpty(onlineKey)) {
            return;
        }
        String[] strings = onlineKey.split("_");
        MonitorInfo monitorInfo = getRegisteredMonitor(strings[0], strings[1]);
        if (monitorInfo == null) {
            return;
        }
        monitorInfo.setAccessNetwork(1);
    }

    /**
     * 移除所有缓存中已关联的信息，下次连接重新注册
     */
    public void removeRegisteredDevice(String identification, String deviceType) {
        String cacheKey = String.format("%s_%s", identification, deviceType);
        MonitorInfo monitorInfo = MONITOR_INFO_CACHE.get(cacheKey);
        if (monitorInfo != null) {
            registeredMonitorByName.remove(monitorInfo.getMonitorName());
        }
        redisHelper.del(String.format(RedisKeyVariable.MONITOR_INFO_ONLINE, identification, deviceType), 5);
        MONITOR_INFO_CACHE.invalidate(cacheKey);
    }



    /**
     * 查询已注册的监控对象性息
     *
     * @param monitorId 监控对象唯一编号
     * @return
     */
    public MonitorInfo getRegisteredMonitor(String monitorId) {
        String onlineKey = MONITOR_ID_TO_ONLINE_KEY_CACHE.get(monitorId);
        if (StringUtils.isEmpty(onlineKey)) {
            return null;
        }
        return MONITOR_INFO_CACHE.get(onlineKey);
    }


    /**
     * 查询已注册的监控对象性息
     *
     * @param identification 监控对象唯一标识
     * @param deviceType     设备类型
     * @return
     */
    public MonitorInfo getRegisteredMonitor(String identification, String deviceType) {
        String key = identification + "_" + deviceType;
        // When the YuTong path applies, the first character is dropped and device type "1" is
        // used: "X123" becomes key "123_1".
        if (systemConfig.isYuTongEnable() && PublicVariable.isYuTong(identification, deviceType)) {
            key = identification.substring(1) + "_1";
        }
        return MONITOR_INFO_CACHE.get(key);
    }

    /**
     * 根据车牌号及颜色查询车辆信息,先以车牌号+颜色 查询
     * 未查询到 在以车牌号
     *
     * @param monitorName
     * @param plateColor
     * @return
     */
    public MonitorInfo getMonitorByMonitorNameAndColor(String monitorName, Integer plateColor) {
        String identificationKey = registeredMonitorByName.get(getMonitorNameByColor(monitorName, plateColor));
        if (StringUtils.isEmpty(identificationKey)) {
            identificationKey = registeredMonitorByName.get(monitorName);
        }
        if (StringUtils.isEmpty(identificationKey)) {
            return null;
        }
        Iterator<String> iterator = Splitter.on('_').split(identificationKey).iterator();
        String identification = iterator.next();
        String deviceType = iterator.next();
        MonitorInfo monitorInfo = getRegisteredMonitor(identification, deviceType);

        if (monitorInfo == null || !Objects.equals(monitorInfo.getPlateColor(), plateColor.toString())) {
            return null;
        }
        return monitorInfo;
    }

    /**
     * Codes 1 to 4, 93 and 94 add a color suffix; any other code returns the name unchanged, so
     * both lookups above use the bare name.
     */
    private String getMonitorNameByColor(String monitorName, Integer plateColor) {
        switch (plateColor) {
            case 1:
                monitorName += "-蓝";
                break;
            case 2:
                monitorName += "-黄";
                break;
            case 3:
                monitorName += "-黑";
                break;
            case 4:
                monitorName += "-白";
                break;
            case 93:
                monitorName += "-渐变绿";
                break;
            case 94:
                monitorName += "-黄绿";
                break;
            default:;
        }
        return monitorName;
    }

    /**
     * 是否将数据发放未注册表
     *
     * @param device
     */
    public boolean isPutUnRegister(AbstractDevice device) {
        UnregisteredDevice unregisteredDevice = getUnregistered(device.getIdentification(), device.getDeviceType());
        if (unregisteredDevice == null) {
            return true;
        }
        if (unregisteredDevice.getType() == 0) {
            return true;
        }
        return false;
    }


    /**
     * 保存未注册设备信息
     *
     * @param device
     * @return 已放入未注册队列返回true
     */
    public boolean saveUnregisteredDevice(OnlineDevice device) {
        try {
            // Nothing is recorded during a bulk reload or for devices flagged for YuTong checks.
            if (!flagToUnregistered || device.isCheckYuTong()) {
                return false;
            }
            String ident = device.getIdentification();
            String deviceType = device.getDeviceType();
            // Identifications must be 3 to 30 characters long, inclusive.
            if (StringUtils.isBlank(ident) || ident.length() < 3 || ident.length() > 30) {
                log.error("非法注册且唯一标识异常:{}", ident);
                return false;
            }
            if (!isPutUnRegister(device)) {
                return false;
            }
            UnknowDeviceBean ub = new UnknowDeviceBean();
            ub.setAbstractDevice(device);
            ub.setDeviceType(deviceType);
            ub.setIdentification(ident);
            ub.setType("insert");
            unknowDeviceQueue.putUnknowDevice(ub);
            // The type 1 mark blocks re-queuing until it expires, after registeredTime minutes
            // without access, or is removed by invalidUnregistered or clearUnregisteredDevice.
            putUnregisterDevicce(new UnregisteredDevice(ident, deviceType, 1));
            return true;
        }catch (Exception ex) {
            log.error("检测未注册的车辆信息:{}", ex.getMessage(), ex);
            return false;
        }

    }

    private void putUnregisterDevicce(UnregisteredDevice device) {
        String key = String.format("%s_%s", device.getIdentification(), device.getDeviceType());
        UNREGISTER_DEVICES_CACHE.put(key, device);
    }

    private int getUnregisterCacheSize() {
        return UNREGISTER_DEVICES_CACHE.asMap().size();
    }


    /**
     * 该设备是否为未注册设备
     *
     * @param identification 设备标识
     * @param deviceType     设备类型
     * @return
     */
    public boolean isUnregisterd(String identification, String deviceType) {
        // Any mark counts, whether it came from a failed lookup (0) or from queuing (1).
        return Objects.nonNull(getUnregistered(identification, deviceType));
    }

    /**
     * 获取未注册设备
     *
     * @param identification 设备标识
     * @param deviceType     设备类型
     * @return
     */
    public UnregisteredDevice getUnregistered(String identification, String deviceType) {
        String key = String.format("%s_%s", identification, deviceType);
        // Never creates an entry, because the loader returns null.
        return UNREGISTER_DEVICES_CACHE.get(key);
    }


    /**
     * 车架号修改 更新监控对象信息
     *
     * @param monitorId    监控对象编号
     * @param vin          车架号
     */
    public void updateChassisNumber(String monitorId, String vin) {
        try {
            UnknowDeviceBean ub = new UnknowDeviceBean();
            ub.setMonitorId(monitorId);
            ub.setChassisNumber(vin);
            ub.setType("updateMonitorInfoChassisNumber");
            unknowDeviceQueue.putUnknowDevice(ub);
        }catch (Exception ex) {
            log.error("修改车辆车架号:{}", ex.getMessage(), ex);
        }

    }

    /**
     * 移除未注册车辆数据
     *
     * @param identification
     * @param deviceType
     */
    public void invalidUnregistered(String identification, String deviceType) {
        // Blank arguments are ignored. After removal, the next miss on MONITOR_INFO_CACHE queries
        // Redis and the database again.
        if (StringUtils.isBlank(identification) || StringUtils.isBlank(deviceType)) {
            return;
        }
        String key = String.format("%s_%s", identification, deviceType);
        UNREGISTER_DEVICES_CACHE.invalidate(key);
    }


    /**
     * 清空未注册设备监控表
     */
    public void clearUnregisteredDevice() {
        // Drops every mark, so each unknown device can be queued once more and every registered
        // lookup retries Redis and the database.
        UNREGISTER_DEVICES_CACHE.invalidateAll();
    }


}
