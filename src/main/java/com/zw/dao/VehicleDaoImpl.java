/*
 * Data access for terminal registration and binding lookups, built on one MySQL JdbcTemplate. It
 * counts bindings, upserts and updates unknown-device registrations, reads active third-party and
 * access platforms, and updates device, audio and chassis columns. The three monitor lookups
 * (vehicle, person, thing) each join a monitor table to the shared config, device and SIM-card
 * joins. They pass the result to queryMonitors, which adds at most one identification filter.
 * Every row query goes through queryBeans, which maps column aliases onto entity properties.
 */
package com.zw.dao;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.AccessPlatform;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.common.domain.t808.video.VideoAttribute;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 终端注册、监控对象绑定关系及第三方平台查询
 */
@Component
public class VehicleDaoImpl implements VehicleDao {

    /**
     * 查询方式：终端号
     */
    private static final int QUERY_BY_DEVICE_NUMBER = 1;

    /**
     * 查询方式：SIM卡号
     */
    private static final int QUERY_BY_SIM = 2;

    /**
     * 查询方式：伪IP
     */
    private static final int QUERY_BY_FAKE_IP = 3;

    /**
     * 绑定关系(终端、SIM卡)公共查询列
     */
    private static final String CONFIG_COLUMNS = "d.id AS deviceId, d.device_number AS deviceNumber, d.device_type AS deviceType,"
            + " d.manufacturer_id AS manufacturerId, d.device_model_number AS deviceModelNumber,"
            + " s.simcard_number AS simcardNumber, s.fake_ip AS fakeIp,"
            + " c.access_network AS accessNetwork, c.expire_date AS expireDate";

    /**
     * 绑定关系(终端、SIM卡)公共关联
     */
    private static final String CONFIG_JOIN = " INNER JOIN zw_m_device_info d ON d.id = c.device_id AND d.flag = 1"
            + " INNER JOIN zw_m_sim_card_info s ON s.id = c.sim_card_id AND s.flag = 1";

    /**
     * Every statement in this class runs through this single template.
     */
    @Autowired
    private JdbcTemplate mysqlJdbcTemplate;

    @Override
    public Map<String, Object> getSystemMonitors() {
        Map<String, Object> result = new HashMap<>();
        // COUNT(*) returns one row, so queryForObject does not throw for an empty table; the null
        // checks below only guard the boxed Integer result.
        Integer bindCount = mysqlJdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM zw_m_config WHERE flag = 1", Integer.class);
        // DISTINCT counts each config once, even when it is linked to several active 809 settings.
        Integer count809 = mysqlJdbcTemplate.queryForObject(
                "SELECT COUNT(DISTINCT mc.config_id) FROM zw_m_809_config mc"
                        + " INNER JOIN zw_m_809_setting se ON se.id = mc.setting_id AND se.flag = 1"
                        + " WHERE mc.flag = 1", Integer.class);
        result.put("bindCount", bindCount == null ? 0 : bindCount);
        result.put("count809", count809 == null ? 0 : count809);
        return result;
    }

    @Override
    public void saveUnknownRegister(AbstractDevice abstractDevice, String simNumber, String registerInfo) {
        // A missing device or monitor info becomes an empty MonitorInfo, so the insert still runs
        // with the monitor columns bound to whatever the empty object returns.
        MonitorInfo info = abstractDevice == null || abstractDevice.getMonitorInfo() == null
                ? new MonitorInfo() : abstractDevice.getMonitorInfo();
        // With MySQL ON DUPLICATE KEY UPDATE, a collision on a unique or primary key updates the
        // existing row instead of inserting. The random UUID then only takes effect for new rows,
        // flag is set back to 1, and register_time keeps its first value.
        String sql = "INSERT INTO zw_m_unknown_device (id, identification, device_type, device_number, simcard_number,"
                + " monitor_name, plate_color, manufacturer_id, device_model_number, register_time, update_time, flag)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, NOW(), NOW(), 1)"
                + " ON DUPLICATE KEY UPDATE device_number = VALUES(device_number), simcard_number = VALUES(simcard_number),"
                + " monitor_name = VALUES(monitor_name), plate_color = VALUES(plate_color),"
                + " manufacturer_id = VALUES(manufacturer_id), device_model_number = VALUES(device_model_number),"
                + " update_time = NOW(), flag = 1";
        // Binding order is id, identification=simNumber, device_type=registerInfo, then the six
        // monitor fields, matching the nine placeholders.
        mysqlJdbcTemplate.update(sql, UUID.randomUUID().toString(), simNumber, registerInfo, info.getDeviceNumber(),
                info.getSimcardNumber(), info.getMonitorName(), info.getPlateColor(), info.getManufacturerId(),
                info.getDeviceModelNumber());
    }

    @Override
    public void updateRegister(AbstractDevice abstractDevice, String simNumber, String registerInfo) {
        // Uses the same empty-MonitorInfo fallback as saveUnknownRegister.
        MonitorInfo info = abstractDevice == null || abstractDevice.getMonitorInfo() == null
                ? new MonitorInfo() : abstractDevice.getMonitorInfo();
        // Only active rows matching both identification and device_type are touched. If none
        // match, nothing is inserted; saveUnknownRegister is the upsert path.
        String sql = "UPDATE zw_m_unknown_device SET device_number = ?, simcard_number = ?, monitor_name = ?,"
                + " plate_color = ?, manufacturer_id = ?, device_model_number = ?, update_time = NOW()"
                + " WHERE identification = ? AND device_type = ? AND flag = 1";
        mysqlJdbcTemplate.update(sql, info.getDeviceNumber(), info.getSimcardNumber(), info.getMonitorName(),
                info.getPlateColor(), info.getManufacturerId(), info.getDeviceModelNumber(), simNumber, registerInfo);
    }

    @Override
    public void updateMonitorAccessNetwork(List<String> ids) {
        // Returning early also avoids building the invalid "IN ()" clause that an empty
        // placeholder list would produce.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        String sql = "UPDATE zw_m_config SET access_network = 1 WHERE flag = 1 AND monitor_id IN ("
                + placeholders(ids.size()) + ")";
        // Each id binds to one "?" generated by placeholders, in list order.
        mysqlJdbcTemplate.update(sql, ids.toArray());
    }

    @Override
    public List<MonitorInfo> findByPeopleInfo(String info, int plateColor) {
        // The constant 1 marks people as monitorType 1, matching the c.monitor_type = 1 filter.
        // Vehicles use 0 and things use 2.
        String sql = "SELECT p.id AS monitorId, p.people_number AS monitorName, 1 AS monitorType, p.org_id AS groupId, "
                + CONFIG_COLUMNS + " FROM zw_m_config c"
                + " INNER JOIN zw_m_people_info p ON p.id = c.monitor_id AND p.flag = 1" + CONFIG_JOIN
                + " WHERE c.flag = 1 AND c.monitor_type = 1";
        // plateColor is passed as queryMonitors' query type, so its value picks the filter column:
        // 1 is device number, 3 is fake IP, anything else is SIM number.
        return queryMonitors(sql, info, plateColor);
    }

    @Override
    public List<ThirdPlatForm> getThirdPlatformList() {
        // Aliases match ThirdPlatForm property names; status needs no alias because its column
        // name already matches.
        String sql = "SELECT id, platform_name AS platformName, platform_ip AS platformIp, platform_port AS platformPort,"
                + " status FROM zw_m_third_platform WHERE flag = 1 AND status = 1";
        return queryBeans(sql, ThirdPlatForm.class);
    }

    @Override
    public int updateDeviceInfoByDeviceNum(AbstractDevice device) {
        // A blank device number would match no row (or the wrong rows), so the method reports 0
        // affected rows without querying.
        if (device == null || StringUtils.isBlank(device.getDeviceNumber())) {
            return 0;
        }
        String sql = "UPDATE zw_m_device_info SET manufacturer_id = ?, device_model_number = ?, update_data_time = NOW()"
                + " WHERE device_number = ? AND flag = 1";
        return mysqlJdbcTemplate.update(sql, device.getManufacturerId(), device.getDeviceModelNumber(),
                device.getDeviceNumber());
    }

    @Override
    public List<String> findSimNumberByFormId(String simId) {
        // simId is bound to tc.platform_id. The result is the SIM numbers of every active config
        // linked to that platform, and an empty list when there is none.
        String sql = "SELECT s.simcard_number FROM zw_m_third_platform_config tc"
                + " INNER JOIN zw_m_config c ON c.id = tc.config_id AND c.flag = 1"
                + " INNER JOIN zw_m_sim_card_info s ON s.id = c.sim_card_id AND s.flag = 1"
                + " WHERE tc.flag = 1 AND tc.platform_id = ?";
        return mysqlJdbcTemplate.queryForList(sql, String.class, simId);
    }

    @Override
    public List<AccessPlatform> getThirdReceiveList() {
        String sql = "SELECT id, platform_name AS platformName, ip, status FROM zw_m_access_platform"
                + " WHERE flag = 1 AND status = 1";
        return queryBeans(sql, AccessPlatform.class);
    }

    @Override
    public List<MonitorInfo> getDeviceRegisterInfo(String deviceNumber, int deviceType) {
        // chassis_number is selected twice so both chassisNumber and vehicleVin are filled from
        // the same column.
        String sql = "SELECT v.id AS monitorId, v.brand AS monitorName, 0 AS monitorType, v.plate_color AS plateColor,"
                + " v.org_id AS groupId, v.chassis_number AS chassisNumber, v.chassis_number AS vehicleVin, "
                + CONFIG_COLUMNS + " FROM zw_m_config c"
                + " INNER JOIN zw_m_vehicle_info v ON v.id = c.monitor_id AND v.flag = 1" + CONFIG_JOIN
                + " WHERE c.flag = 1 AND c.monitor_type = 0";
        // deviceType is passed as the query type: 1 filters by device number, 3 by fake IP, other
        // values by SIM number.
        return queryMonitors(sql, deviceNumber, deviceType);
    }

    @Override
    public List<MonitorInfo> getThingRegisterInfo(String sim, int thingType) {
        String sql = "SELECT t.id AS monitorId, t.thing_number AS monitorName, 2 AS monitorType, t.org_id AS groupId, "
                + CONFIG_COLUMNS + " FROM zw_m_config c"
                + " INNER JOIN zw_m_thing_info t ON t.id = c.monitor_id AND t.flag = 1" + CONFIG_JOIN
                + " WHERE c.flag = 1 AND c.monitor_type = 2";
        // thingType becomes the query type, with the same 1/3/other mapping as the vehicle lookup.
        return queryMonitors(sql, sim, thingType);
    }

    /**
     * 按标识查询监控对象
     *
     * @param baseSql        基础查询
     * @param identification 标识，为空时查询全部
     * @param queryType      1:终端号 2:SIM卡号 3:伪IP
     * @return 标识为空时返回全部(可为空列表)；按标识未查到时返回null
     */
    private List<MonitorInfo> queryMonitors(String baseSql, String identification, int queryType) {
        // baseSql always ends in a WHERE clause, so a filter can be appended directly with AND.
        StringBuilder sql = new StringBuilder(baseSql);
        List<Object> args = new ArrayList<>();
        // An empty identification adds no filter and returns every active binding of that monitor
        // type.
        if (StringUtils.isNotEmpty(identification)) {
            switch (queryType) {
                case QUERY_BY_DEVICE_NUMBER:
                    sql.append(" AND d.device_number = ?");
                    break;
                case QUERY_BY_FAKE_IP:
                    sql.append(" AND s.fake_ip = ?");
                    break;
                case QUERY_BY_SIM:
                // Unknown query types fall through to the SIM-number filter. For example,
                // queryType 7 with "13800000000" appends "AND s.simcard_number = ?".
                default:
                    sql.append(" AND s.simcard_number = ?");
                    break;
            }
            args.add(identification);
        }
        List<MonitorInfo> list = queryBeans(sql.toString(), MonitorInfo.class, args.toArray());
        // Returns null only for a filtered lookup with no match, so callers can tell "not
        // registered" apart from an empty full listing.
        if (StringUtils.isNotEmpty(identification) && list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public Integer updateDeviceAudioCode(String deviceNumber, VideoAttribute pt) {
        // A blank number or missing attributes return 0 affected rows without a query.
        if (StringUtils.isBlank(deviceNumber) || pt == null) {
            return 0;
        }
        String sql = "UPDATE zw_m_device_info SET audio_code = ?, audio_sampling_rate = ?, audio_sampling_bit = ?,"
                + " audio_channel_number = ?, update_data_time = NOW() WHERE device_number = ? AND flag = 1";
        return mysqlJdbcTemplate.update(sql, pt.getAudioCodeType(), pt.getSamplingrate(), pt.getSamplingBit(),
                pt.getAudioChannelNumber(), deviceNumber);
    }

    @Override
    public Integer updateChassisNumber(String deviceNumber, String vinCode) {
        // 调用方传入：车架号、监控对象ID
        String sql = "UPDATE zw_m_vehicle_info SET chassis_number = ? WHERE id = ? AND flag = 1";
        // The first argument fills chassis_number and the second fills id, matching the caller
        // contract in the comment above.
        return mysqlJdbcTemplate.update(sql, deviceNumber, vinCode);
    }

    @Override
    public void batchUpdateChassisNumber(List<String> deviceIdList, String vinCode) {
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            return;
        }
        // vinCode must come first, because the SET placeholder precedes the IN list. For ids [a,
        // b], the bound order is vinCode, a, b.
        List<Object> args = new ArrayList<>();
        args.add(vinCode);
        args.addAll(deviceIdList);
        String sql = "UPDATE zw_m_vehicle_info SET chassis_number = ? WHERE flag = 1 AND id IN ("
                + placeholders(deviceIdList.size()) + ")";
        mysqlJdbcTemplate.update(sql, args.toArray());
    }

    @Override
    public List<String> findIdByChassisNumber(String vinCode) {
        // A blank VIN returns an immutable empty list rather than matching rows whose chassis
        // number is empty.
        if (StringUtils.isBlank(vinCode)) {
            return Collections.emptyList();
        }
        String sql = "SELECT id FROM zw_m_vehicle_info WHERE chassis_number = ? AND flag = 1";
        return mysqlJdbcTemplate.queryForList(sql, String.class, vinCode);
    }

    /**
     * 查询终端鉴权码
     *
     * @param deviceId 终端ID
     * @return 鉴权码，未设置返回null
     */
    public String findAuthCode(String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            return null;
        }
        // queryForList is used instead of queryForObject, which throws when no row matches. When
        // several rows match, the first is returned.
        List<String> codes = mysqlJdbcTemplate.queryForList(
                "SELECT auth_code FROM zw_m_device_info WHERE id = ? AND flag = 1", String.class, deviceId);
        return codes.isEmpty() ? null : codes.get(0);
    }

    /**
     * Builds a comma-joined run of "?": size 3 gives "?,?,?", and size 0 gives an empty string,
     * which callers avoid by returning early on empty lists.
     */
    private static String placeholders(int size) {
        return String.join(",", Collections.nCopies(size, "?"));
    }

    /**
     * 查询并将每行(列别名为属性名)转为实体
     */
    private <T> List<T> queryBeans(String sql, Class<T> clazz, Object... args) {
        List<T> list = new ArrayList<>();
        // Each row map is keyed by column label, so the SQL aliases decide which entity properties
        // are filled.
        for (Map<String, Object> row : mysqlJdbcTemplate.queryForList(sql, args)) {
            list.add(toJavaObject(row, clazz));
        }
        return list;
    }

    /**
     * 查询结果(列别名为属性名)转为实体
     */
    private static <T> T toJavaObject(Map<String, Object> row, Class<T> clazz) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            Object value = entry.getValue();
            // Timestamps become LocalDateTime before JSON conversion, so date columns such as
            // expireDate map onto LocalDateTime-style properties.
            if (value instanceof Timestamp) {
                value = ((Timestamp) value).toLocalDateTime();
            }
            json.put(entry.getKey(), value);
        }
        // fastjson2 binds keys to properties by name; keys with no matching property are ignored.
        return json.toJavaObject(clazz);
    }
}
