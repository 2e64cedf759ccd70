/*
 * Sends operations alarms to Kafka with per-key rate limiting, and exposes a shared concurrent map
 * for heartbeat figures. pushAlarmInfo reads the key's last send time from alarmTimeMap. It drops
 * the alarm if less than ten minutes have passed. Otherwise it records the current time, copies
 * the alarm's fields into a JSON object, adds the key and this service's name, and logs a warning.
 * It then hands the JSON to KafkaProducerQueue, using the key as the message key and the topic
 * from KafkaConfig's devopsAlarm producer setting.
 */
package com.zw.common.devops;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.devops.models.DevOpsAlarmInfo;
import com.zw.common.kafka.config.KafkaConfig;
import com.zw.common.kafka.queue.KafkaProducerQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 运维数据上报：心跳数据(在线数、绑定数等)，按告警键限频上报告警
 */
@Component
public class DevOpsUtil {

    private static final Logger log = LoggerFactory.getLogger(DevOpsUtil.class);

    /**
     * 心跳上报数据(在线数、绑定数等)
     */
    public static final Map<String, Object> HEART_MESSAGE = new ConcurrentHashMap<>();

    /**
     * 同一告警键两次上报的最小间隔(毫秒)
     */
    private static final long ALARM_INTERVAL = 10 * 60 * 1000L;

    /**
     * 告警键 : 最近一次上报时间
     */
    private final Map<String, Long> alarmTimeMap = new ConcurrentHashMap<>();

    private final KafkaProducerQueue kafkaProducerQueue;

    private final KafkaConfig kafkaConfig;

    /**
     * Falls back to f3-protocol when spring.application.name is unset; the value is sent as each
     * alarm's server field.
     */
    @Value("${spring.application.name:f3-protocol}")
    private String applicationName;

    public DevOpsUtil(KafkaProducerQueue kafkaProducerQueue, KafkaConfig kafkaConfig) {
        this.kafkaProducerQueue = kafkaProducerQueue;
        this.kafkaConfig = kafkaConfig;
    }

    /**
     * 上报告警信息，同一告警键在间隔时间内只上报一次
     *
     * @param alarmInfo 告警信息
     * @param key       告警键
     */
    public void pushAlarmInfo(DevOpsAlarmInfo alarmInfo, String key) {
        long now = System.currentTimeMillis();
        Long last = alarmTimeMap.get(key);
        // Example: a key first sent at t=0 is dropped at 5 minutes. It is sent again at exactly 10
        // minutes, because 600000 is not below ALARM_INTERVAL.
        if (last != null && now - last < ALARM_INTERVAL) {
            return;
        }
        alarmTimeMap.put(key, now);
        JSONObject alarm = JSON.parseObject(JSON.toJSONString(alarmInfo));
        alarm.put("key", key);
        alarm.put("server", applicationName);
        log.warn("运维告警[{}]:{}", key, alarmInfo.getContent());
        kafkaProducerQueue.send(kafkaConfig.getProducers().getDevopsAlarm(), key, alarm.toJSONString());
    }
}
