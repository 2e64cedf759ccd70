/*
 * Keeps two Caffeine caches, each bounded to 500 entries and expiring 30 minutes after last
 * access: one maps a key to a Long for 9503 messages, the other maps a mobile to an Integer serial
 * for 1602 messages.
 */
package com.zw.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

public class JTT809MsgCache {

    private static final Cache<String, Long> MSG_9503_CACHE = Caffeine.newBuilder().maximumSize(500).expireAfterAccess(30, TimeUnit.MINUTES).build();

    private static final Cache<String, Integer> MSG_1602_CACHE = Caffeine.newBuilder().maximumSize(500).expireAfterAccess(30, TimeUnit.MINUTES).build();

    public static void put9503(String key, Long msgId) {
        MSG_9503_CACHE.put(key, msgId);
    }

    public static Long get9503(String key) {
        // On a miss, 0L is computed, cached and returned.
        return MSG_9503_CACHE.get(key, k -> 0L);
    }

    public static void put1602(String mobile, Integer msgSN) {
        MSG_1602_CACHE.put(mobile, msgSN);
    }

    public static Integer get1602(String mobile) {
        // Returns null on a miss.
        return MSG_1602_CACHE.getIfPresent(mobile);
    }
}
