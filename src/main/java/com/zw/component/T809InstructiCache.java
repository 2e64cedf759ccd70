/*
 * Keeps, for up to 1000 keys and 5 minutes after each write, the MsgDesc of a message sent to a
 * device, keyed as "monitorId:msgSn". The loader returns null, so looking up an unknown key gives
 * null and stores nothing.
 */
package com.zw.component;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.domain.message.MsgDesc;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

/**
 * 809交互指令 本地缓存工具
 */
@Component
public class T809InstructiCache {

    /*** 上级下发实时指令缓存集合 */
    public static LoadingCache<String, MsgDesc> TO_DEVICE_MSG_INFO_CACHE = Caffeine.newBuilder().maximumSize(1000)
            .expireAfterWrite(5, TimeUnit.MINUTES).recordStats().build(key -> createNull(key));

    /**
     * 添加下发809消息的信息
     *
     * @param monitorId
     * @param msgSn
     * @param desc
     */
    public void addToDeviceMsgInfo(String monitorId, Integer msgSn, MsgDesc desc) {
        // Monitor "m1" with serial 15 is stored under "m1:15"; a second put with the same pair
        // replaces the first.
        TO_DEVICE_MSG_INFO_CACHE.put(monitorId + ":" + msgSn, desc);
    }

    private static MsgDesc createNull(String key) {
        return null;
    }
}
