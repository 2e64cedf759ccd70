/*
 * Implements T809SettingDao with JdbcTemplate over zw_m_809_setting and its config joins.
 * getPlatFrom maps setting rows to T809PlatformParam objects. The two update methods write columns
 * back by id, and getPlatToVechicle lists the SIM card numbers bound to enabled settings. Both
 * reads keep only rows with flag=1.
 */
package com.zw.dao;

import com.zw.common.domain.t809.T809PlatformParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 部标参数配置
 */
@Service
public class T809SettingDaoImpl implements T809SettingDao {

    @Autowired
    private JdbcTemplate mysqlJdbcTemplate;

    @Override
    public List<T809PlatformParam> getPlatFrom(String settingId, Integer serverStatus) {
        List<T809PlatformParam> t809PlatformParamList = new ArrayList<>();
        // flag=1 is always applied; the two optional filters are appended only when given.
        StringBuilder  sql =new StringBuilder("SELECT * FROM zw_m_809_setting where flag=1 ");
        List<Object> args = new ArrayList<>();
        if (serverStatus != null) {
            // serverStatus is appended as text rather than bound, and since it is an Integer it
            // can only add a number.
            sql.append(" and server_status=").append(serverStatus);
        }
        // isNotEmpty treats both null and "" as no filter, so every flag=1 row comes back.
        if (StringUtils.isNotEmpty(settingId)) {
            sql.append(" and id=?");
            args.add(settingId);
        }

        // args stays empty when there is no id filter, which matches the zero placeholders in that
        // case.
        List<Map<String, Object>> list = mysqlJdbcTemplate.queryForList(sql.toString(), args.toArray());
        for (Map<String, Object> map : list) {
            // String.valueOf turns a null id into the text "null" instead of throwing.
            String id = String.valueOf(map.get("id"));
            // Columns read through toString or Integer.valueOf must be present and non-null, or
            // the row throws and the whole call fails. Only ip_branch and data_filter_status have
            // defaults, and getOrDefault applies them only when the key is absent, not when the
            // column holds NULL.
            T809PlatformParam platformParam = new T809PlatformParam();
            // 联网联控中心ID
            platformParam.setCenterId(Integer.valueOf(map.get("center_id").toString()));
            // 平台ID
            platformParam.setPlatformId(map.get("platform_id").toString());
            // 接入码
            platformParam.setPermitId(map.get("permit_id").toString());
            // 区域描述
            platformParam.setZoneDescription(map.get("zone_description").toString());
            // 协议类型
            platformParam.setProtocolType(Integer.valueOf(map.get("protocol_type").toString()));
            // 从链路服务状态
            platformParam.setBranchServer(Integer.valueOf(map.get("branch_server").toString()));
            // 从链路连接状态
            platformParam.setBranchStatus(Integer.valueOf(map.get("branch_status").toString()));
            // 主链路服务状态
            platformParam.setMainClient(Integer.valueOf(map.get("main_client").toString()));
            // 主链路连接状态
            platformParam.setMainStatus(Integer.valueOf(map.get("main_status").toString()));
            // 启用状态
            platformParam.setServerStatus(Integer.valueOf(map.get("server_status").toString()));
            // 从链路ip
            platformParam.setIpBranch(String.valueOf(map.getOrDefault("ip_branch", "0.0.0.0")));
            // 部标无效数据过滤位
            platformParam.setInvalidFiltering( Integer.parseInt( map.getOrDefault("data_filter_status","0").toString()));
            platformParam.setId(id);

            t809PlatformParamList.add(platformParam);
        }
        // The list is empty when no rows match.
        return t809PlatformParamList;
    }

    @Override
    public void updateFilterStatus(String platId, Integer invalid) {
        String sql = "UPDATE zw_m_809_setting SET data_filter_status=?  WHERE id = ?";
        // The array order follows the placeholders: invalid fills data_filter_status, then platId
        // fills id.
        Object[] objects = {invalid, platId};
        mysqlJdbcTemplate.update(sql, objects);
    }

    @Override
    public void updateStatus(T809PlatformParam param) {
        // All three status columns are overwritten together, so a caller changing one must carry
        // the current values of the other two in param.
        String sql = "UPDATE zw_m_809_setting SET main_client=? ,server_status = ?,branch_server=? WHERE id = ?";
        Object[] objects = {param.getMainClient(), param.getServerStatus(), param.getBranchServer(), param.getId()};
        mysqlJdbcTemplate.update(sql, objects);
    }

    @Override
    public List<Map<String, Object>> getPlatToVechicle(String settingId) {
        StringBuilder sql = new StringBuilder("");
        List<Object> args = new ArrayList<>();
        // A pairing survives only when the 809 config, the config, its SIM card and the setting
        // all have flag=1 and the setting has server_status=1. Each row carries setting_id and
        // simcard_number.
        sql.append("SELECT mc.setting_id,s.simcard_number FROM zw_m_809_config mc");
        sql.append(" INNER JOIN zw_m_config c ON mc.config_id = c.id AND c.flag = 1");
        sql.append(" INNER JOIN zw_m_sim_card_info s ON s.id = c.sim_card_id AND s.flag = 1");
        sql.append(" inner join zw_m_809_setting se on se.id = mc.setting_id and se.flag=1");
        sql.append(" where mc.flag=1 and se.server_status=1");
        // As in getPlatFrom, a null or empty settingId returns pairs for every enabled setting.
        if (StringUtils.isNotEmpty(settingId)) {
            sql.append(" and se.id=?");
            args.add(settingId);
        }
        return mysqlJdbcTemplate.queryForList(sql.toString(), args.toArray());
    }
}
