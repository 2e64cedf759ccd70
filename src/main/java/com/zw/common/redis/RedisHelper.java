/*
 * Gives Spring beans pooled Jedis access where every call names its database index. init builds
 * the pool from the injected host, port, timeout and size properties, and destroy closes it, so no
 * operation works before init has run. Each operation borrows a connection through getJedis, which
 * switches it to the requested database. Try-with-resources hands the connection back even when
 * the command throws. Unlike the other read methods, scanKeys returns whatever keys it gathered
 * before a failure instead of null.
 */
package com.zw.common.redis;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.params.ScanParams;
import redis.clients.jedis.resps.ScanResult;

/**
 * Redis操作工具(jedis连接池)，每个操作指定数据库编号
 * <p>
 * 读操作出现异常时记录日志并返回空值，写操作异常直接抛出由调用方处理。
 */
@Component
public class RedisHelper {

    private static final Logger log = LoggerFactory.getLogger(RedisHelper.class);

    @Value("${redis.host:127.0.0.1}")
    private String host;

    @Value("${redis.port:6379}")
    private int port;

    @Value("${redis.timeout:3000}")
    private int timeout;

    @Value("${redis.maxTotal:64}")
    private int maxTotal;

    private JedisPool jedisPool;

    @PostConstruct
    public void init() {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(maxTotal);
        // Setting max idle equal to max total keeps up to 64 idle connections open by default.
        // Test-on-borrow validates each connection before it is handed out, which costs an extra
        // round trip per borrow.
        config.setMaxIdle(maxTotal);
        config.setMinIdle(1);
        config.setTestOnBorrow(true);
        config.setJmxEnabled(false);
        jedisPool = new JedisPool(config, host, port, timeout);
        log.info("Redis连接池初始化:{}:{}", host, port);
    }

    @PreDestroy
    public void destroy() {
        if (jedisPool != null) {
            jedisPool.close();
        }
    }

    /**
     * 从连接池获取指定数据库的连接
     */
    private Jedis getJedis(int db) {
        Jedis jedis = jedisPool.getResource();
        try {
            // SELECT is sent only when the connection's current index differs from the requested
            // one, which saves a command when they already match.
            if (jedis.getDB() != db) {
                jedis.select(db);
            }
        } catch (RuntimeException e) {
            // The caller never receives the connection if SELECT fails, so it is closed here
            // before rethrowing, or it would never return to the pool.
            jedis.close();
            throw e;
        }
        return jedis;
    }

    /**
     * 获取字符串值
     */
    public String get(String key, int db) {
        try (Jedis jedis = getJedis(db)) {
            return jedis.get(key);
        } catch (Exception e) {
            // A missing key also returns null, so callers cannot tell a Redis failure from an
            // absent value.
            log.error("Redis读取[{}]异常:{}", key, e.getMessage());
            return null;
        }
    }

    /**
     * 设置字符串值，seconds大于0时设置过期时间(秒)
     */
    public void set(String key, String value, int seconds, int db) {
        try (Jedis jedis = getJedis(db)) {
            // With seconds at zero or below, a plain SET stores the value without expiry and also
            // clears any TTL the key had before.
            if (seconds > 0) {
                jedis.setex(key, seconds, value);
            } else {
                jedis.set(key, value);
            }
        }
    }

    /**
     * 删除键
     */
    public void del(String key, int db) {
        try (Jedis jedis = getJedis(db)) {
            jedis.del(key);
        }
    }

    /**
     * 批量删除键
     */
    public void deleteKey(String[] keys, int db) {
        if (keys == null || keys.length == 0) {
            return;
        }
        try (Jedis jedis = getJedis(db)) {
            jedis.del(keys);
        }
    }

    /**
     * 获取hash中单个字段的值
     */
    public String getHashField(String key, String field, int db) {
        try (Jedis jedis = getJedis(db)) {
            return jedis.hget(key, field);
        } catch (Exception e) {
            log.error("Redis读取[{}-{}]异常:{}", key, field, e.getMessage());
            return null;
        }
    }

    /**
     * 按字段顺序获取hash中多个字段的值，不存在的字段对应null
     */
    public List<String> getHashField(String key, Collection<String> fields, int db) {
        // A null or empty field list gives an empty list without contacting Redis, while a Redis
        // failure gives null.
        if (fields == null || fields.isEmpty()) {
            return Collections.emptyList();
        }
        try (Jedis jedis = getJedis(db)) {
            // The collection's iteration order fixes the result order. For example, fields [a, b]
            // with only b set yield [null, b's value].
            return jedis.hmget(key, fields.toArray(new String[0]));
        } catch (Exception e) {
            log.error("Redis读取[{}]异常:{}", key, e.getMessage());
            return null;
        }
    }

    /**
     * 设置hash字段值
     */
    public void setHashField(String key, String field, String value, int db) {
        setHashField(key, field, value, 0, db);
    }

    /**
     * 设置hash字段值，seconds大于0时设置整个键的过期时间(秒)
     */
    public void setHashField(String key, String field, String value, int seconds, int db) {
        try (Jedis jedis = getJedis(db)) {
            // The expiry covers the whole hash key, not the single field, and each call with
            // positive seconds resets it for all fields.
            jedis.hset(key, field, value);
            if (seconds > 0) {
                jedis.expire(key, seconds);
            }
        }
    }

    /**
     * 删除hash字段
     */
    public void delHashField(String key, String field, int db) {
        try (Jedis jedis = getJedis(db)) {
            jedis.hdel(key, field);
        }
    }

    /**
     * 获取hash的所有字段和值
     */
    public Map<String, String> getHashAllValues(String key, int db) {
        try (Jedis jedis = getJedis(db)) {
            // 调用方会向返回的Map中写入，不能返回Jedis的不可变空Map
            return new HashMap<>(jedis.hgetAll(key));
        } catch (Exception e) {
            log.error("Redis读取[{}]异常:{}", key, e.getMessage());
            return null;
        }
    }

    /**
     * 按模式扫描键(SCAN，不阻塞Redis)
     *
     * @param pattern 匹配模式
     * @param count   每次扫描的数量
     * @param db      数据库编号
     */
    public Set<String> scanKeys(String pattern, int count, int db) {
        // A set is used because SCAN may return the same key in more than one batch.
        Set<String> keys = new HashSet<>();
        // count only hints how many keys each SCAN step examines, so a step may return an empty
        // batch while the cursor still advances.
        ScanParams params = new ScanParams().match(pattern).count(count);
        try (Jedis jedis = getJedis(db)) {
            // The scan starts at cursor "0" and ends when Redis hands back "0" again.
            String cursor = ScanParams.SCAN_POINTER_START;
            do {
                ScanResult<String> result = jedis.scan(cursor, params);
                keys.addAll(result.getResult());
                cursor = result.getCursor();
            } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
        } catch (Exception e) {
            log.error("Redis扫描[{}]异常:{}", pattern, e.getMessage());
        }
        return keys;
    }
}
