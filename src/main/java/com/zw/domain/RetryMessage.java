/*
 * Lombok holder wrapping a Kafka producer record, with a String key and a byte-array value,
 * together with a retry counter.
 */
package com.zw.domain;

import lombok.Data;
import org.apache.kafka.clients.producer.ProducerRecord;

@Data
public class RetryMessage {


    private int retry;

    ProducerRecord<String, byte[]> record;


    public RetryMessage() {
    }

    /**
     * A newly wrapped record starts with a retry count of zero.
     */
    public RetryMessage(ProducerRecord<String, byte[]> record) {
        this.record = record;
        this.retry = 0;
    }




}
