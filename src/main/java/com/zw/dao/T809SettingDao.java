/*
 * Declares data access for 809 platform settings: reading setting rows and their linked SIM
 * numbers, and writing filter and status flags.
 */
package com.zw.dao;

import com.zw.common.domain.t809.T809PlatformParam;

import java.util.List;
import java.util.Map;

/**
 * 部标参数配置
 */
public interface T809SettingDao {
    List<Map<String, Object>> getPlatToVechicle(String settingId);

    void updateFilterStatus(String id, Integer invalid);

    List<T809PlatformParam> getPlatFrom(String id, Integer serverStatus);

    void updateStatus(T809PlatformParam param);
}
