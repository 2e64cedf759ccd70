package com.zw.common.kafka.config;

/**
 * kafka工作线程标识
 */
public enum KafkaKeyEnum {

    /**
     * 消费平台下发指令的线程
     */
    GET_KAFKA_STATUS
}
