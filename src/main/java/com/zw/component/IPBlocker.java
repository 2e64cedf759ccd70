/*
 * Counts recorded attacks per IP in a static concurrent map. isIPBlocked reports an IP once its
 * count passes BLOCK_IP_THRESHOLD, and recordAttack schedules removal of that count ten minutes
 * later. Spring stores the AbnormalIpConfig bean in a static field so static callers can read it
 * through getConfig.
 */
package com.zw.component;

import com.zw.config.AbnormalIpConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IPBlocker {

    /**
     * 封禁的IP阈值
     */
    private static final int BLOCK_IP_THRESHOLD = 3;
    /**
     * IP攻击次数
     */
    private static final Map<String, AtomicInteger> IP_ATTACK_COUNT = new ConcurrentHashMap<>();

    private static AbnormalIpConfig config;

    private IPBlocker() {}

    @Autowired
    public void setEnabled(AbnormalIpConfig config) {
        IPBlocker.config = config;
    }

    public static AbnormalIpConfig getConfig() {
        return config;
    }

    /**
     * ip 攻击计数
     */
    public static void recordAttack(String ip, ScheduledExecutorService executorService) {
        // The fourth call for an IP makes the count 4 > 3, blocks the IP and schedules removal;
        // each later call schedules another removal, and after removal counting restarts at 1.
        int attackCount = IP_ATTACK_COUNT.computeIfAbsent(ip, k -> new AtomicInteger(0)).incrementAndGet();
        //针对ip限流
        if (attackCount > BLOCK_IP_THRESHOLD) {
            // 十分钟后清除该ip的计数
            executorService.schedule(() -> IP_ATTACK_COUNT.remove(ip), 10, TimeUnit.MINUTES);
        }
    }

    /**
     * 判断该ip是否被封禁
     */
    public static boolean isIPBlocked(String ip) {
        AtomicInteger attackCount = IP_ATTACK_COUNT.get(ip);
        return attackCount != null && attackCount.get() > BLOCK_IP_THRESHOLD;
    }
}
