/*
 * Converts any object to a requested class with fastjson2. Null gives null, an instance of the
 * class is returned as-is, and a String is parsed as JSON.
 */
package com.zw.common.utils;

import com.alibaba.fastjson2.JSON;

/**
 * JSON 工具
 */
public final class JsonUtil {

    /**
     * 把对象(Bean、JSONObject、Map 或 JSON 字符串)转换为指定类型；已是该类型时直接返回
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        if (clazz.isInstance(obj)) {
            return clazz.cast(obj);
        }
        if (obj instanceof String) {
            return JSON.parseObject((String) obj, clazz);
        }
        // Other objects are round-tripped through a JSON string, so only the properties fastjson2
        // serializes carry over.
        return JSON.parseObject(JSON.toJSONString(obj), clazz);
    }
}
