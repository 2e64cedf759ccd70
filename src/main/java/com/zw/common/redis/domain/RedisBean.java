/*
 * Describes one pending Redis operation for RedisBeanQueue. The type field selects a string set, a
 * hash-field set or a key delete. Each constructor fixes the type and fills only the fields that
 * operation uses. Lombok generates the accessors, and the no-argument constructor leaves type at
 * TYPE_STRING.
 */
package com.zw.common.redis.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 待写入Redis的数据
 */
@Data
@NoArgsConstructor
public class RedisBean {

    /**
     * 写入字符串
     */
    public static final int TYPE_STRING = 0;

    /**
     * 写入hash字段
     */
    public static final int TYPE_HASH = 1;

    /**
     * 删除键
     */
    public static final int TYPE_DELETE = 2;

    /**
     * 键
     */
    private String key;

    /**
     * hash字段(类型为1时使用)
     */
    private String field;

    /**
     * 值
     */
    private String data;

    /**
     * 操作类型：0-写入字符串，1-写入hash字段，2-删除键
     */
    private int type = TYPE_STRING;

    /**
     * 过期时间(秒)，0表示不过期
     */
    private int seconds;

    /**
     * 数据库编号
     */
    private int subarea;

    /**
     * 写入字符串
     */
    public RedisBean(String key, String data, int subarea, int seconds) {
        // The argument order is key, data, subarea, seconds. Subarea comes before seconds here,
        // unlike the field declaration order.
        this.key = key;
        this.data = data;
        this.subarea = subarea;
        this.seconds = seconds;
        this.type = TYPE_STRING;
    }

    /**
     * 写入hash字段
     */
    public RedisBean(String key, String field, String data, int subarea, int seconds) {
        // Same order as the string constructor, with field inserted after key.
        this.key = key;
        this.field = field;
        this.data = data;
        this.subarea = subarea;
        this.seconds = seconds;
        this.type = TYPE_HASH;
    }

    /**
     * 删除键
     */
    public RedisBean(String key, int subarea) {
        // Data, field and seconds stay at null or 0, since a delete uses only the key and the
        // database number.
        this.key = key;
        this.subarea = subarea;
        this.type = TYPE_DELETE;
    }
}
