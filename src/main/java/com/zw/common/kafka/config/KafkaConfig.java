/*
 * Binds the "kafka" configuration prefix to a broker address and topic names, each with a default
 * that applies when no property overrides it. buildKafkaProperty gives consumer settings for a
 * named group, and buildProducerProperty gives producer settings; both read the bound
 * bootstrapServers at call time. Keys and values are plain strings both ways, so producers must
 * send strings, such as the JSON from KafkaProducerQueue. Consumers and Producers group the topic
 * names, with one consumed topic and four produced ones.
 */
package com.zw.common.kafka.config;

import java.util.Properties;

import lombok.Data;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * kafka配置：服务地址与各主题名称
 */
@Data
@Component
@ConfigurationProperties(prefix = "kafka")
public class KafkaConfig {

    /**
     * kafka服务地址
     */
    private String bootstrapServers = "127.0.0.1:9092";

    /**
     * 消费的主题
     */
    private Consumers consumers = new Consumers();

    /**
     * 生产的主题
     */
    private Producers producers = new Producers();

    /**
     * 构建消费者配置
     *
     * @param groupId 消费组
     */
    public Properties buildKafkaProperty(String groupId) {
        Properties properties = new Properties();
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        properties.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        // Offsets are not committed automatically, so the consuming code must commit them itself;
        // otherwise a restarted consumer resumes from its last committed offset and sees records
        // again.
        properties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        // A group with no committed offset starts at the log end, so records written before its
        // first poll are skipped.
        properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "latest");
        // Caps one poll at 500 records.
        properties.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, 500);
        properties.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        properties.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        return properties;
    }

    /**
     * 构建生产者配置
     */
    public Properties buildProducerProperty() {
        Properties properties = new Properties();
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        // Only the partition leader must acknowledge a write; a record can be lost if the leader
        // fails before followers copy it.
        properties.put(ProducerConfig.ACKS_CONFIG, "1");
        // Up to 3 retries on transient send errors before the send callback reports failure.
        properties.put(ProducerConfig.RETRIES_CONFIG, 3);
        // Waits up to 5 ms to batch records bound for the same partition.
        properties.put(ProducerConfig.LINGER_MS_CONFIG, 5);
        // send() may block the calling thread up to 5 s when metadata is missing or the buffer is
        // full, then throws.
        properties.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, 5000);
        properties.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        properties.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        return properties;
    }

    /**
     * 消费主题
     */
    @Data
    public static class Consumers {

        /**
         * 平台下发给本服务的指令
         */
        private String platformToF3 = "platform_to_f3";
    }

    /**
     * 生产主题
     */
    @Data
    public static class Producers {

        /**
         * 终端数据(位置等)存储
         */
        private String storage = "f3_to_storage";

        /**
         * 发往809转发服务的数据
         */
        private String t809 = "f3_to_t809";

        /**
         * 转发给第三方平台的808数据
         */
        private String t808 = "f3_to_t808";

        /**
         * 运维告警
         */
        private String devopsAlarm = "f3_devops_alarm";
    }
}
