/*
 * Runs once after injection. When SystemConfig's initVehicleStatus flag is set, it wipes the
 * cached monitor online status in Redis so status is rebuilt from startup; otherwise it does
 * nothing.
 */
package com.zw.task;

import com.zw.common.config.SystemConfig;
import com.zw.component.RedisCacheUtil;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * redis缓存管理器
 *
 */
@Component
public class RedisDataManager {

    @Autowired
    private RedisCacheUtil redisCacheUtil;
    @Autowired
    private SystemConfig systemConfig;

    @PostConstruct
    public void init() {

        if (!systemConfig.isInitVehicleStatus()) {
            return;
        }

        // 清空监控对象在线状态缓存
        redisCacheUtil.monitorOnlineStatusClear();
    }
}
