/*
 * Keeps one status record per monitor in a size-bounded cache whose entries expire after
 * monitorStatusTime minutes without access, so a missing key is read as the monitor being offline.
 * putMonitorStatus writes a JSON record, getMonitorStatus and isMonitorOffline read it, and the
 * remove methods clear it.
 */
package com.zw.manager;

import com.alibaba.fastjson2.JSONObject;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.utils.DateTimeUtil;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StatusManager {
    // 在线状态
    private LoadingCache<String, JSONObject> monitorStatus;

    @Value("${caffeine.size}")
    private Integer caffeineSize;

    @Value("${caffeine.monitorStatusTime}")
    private Integer monitorStatusTime;

    @PostConstruct
    public void init() {
        // The loader returns null, so get on a missing or expired key yields null without storing
        // anything.
        monitorStatus = Caffeine.newBuilder()
                .maximumSize(caffeineSize)
                .expireAfterAccess(monitorStatusTime, TimeUnit.MINUTES)
                .build(key -> null);
    }

    public JSONObject getMonitorStatus(String key) {
        return this.monitorStatus.get(key);
    }

    public boolean isMonitorOffline(String monitorId) {
        // Status keys are the monitor id followed by "-vehiclestatus", e.g. "123-vehiclestatus";
        // callers of putMonitorStatus must use the same form for this check to see their entry.
        String statusKey = String.format("%s-vehiclestatus", monitorId);
        return monitorStatus.get(statusKey) == null;
    }

    public void putMonitorStatus(String key, Integer vehicleStatus) {
        JSONObject json = new JSONObject();
        json.put("vehicleStatus", vehicleStatus);
        // Each put replaces the previous record for the key and restarts its expiry timer.
        json.put("lastTime", DateTimeUtil.getNowTimestamp());
        this.monitorStatus.put(key, json);
    }

    public void removeAllMonitorStatus() {
        this.monitorStatus.invalidateAll();
    }

    public void removeMonitorStatus(String key) {
        monitorStatus.invalidate(key);
    }

    public int monitorStatusSize() {
        return monitorStatus.asMap().size();
    }

}
