/*
 * Decouples business threads from Kafka: callers put records on a bounded in-memory queue, and one
 * background daemon thread sends them. start, run by Spring after construction, builds the
 * producer from KafkaConfig and launches the worker, and stop interrupts it and closes the
 * producer. The worker sends asynchronously, and the producer's callback counts successes and
 * failures per topic. getSendMsgTimeInfo reports those counts with the queue length and the number
 * of records dropped because the queue was full. Records still queued when the worker exits are
 * not sent.
 */
package com.zw.common.kafka.queue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.message.Message;
import com.zw.common.kafka.config.KafkaConfig;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * kafka发送队列：业务线程放入消息，由后台线程发送到kafka，并记录各主题发送情况
 */
@Component
public class KafkaProducerQueue {

    private static final Logger log = LoggerFactory.getLogger(KafkaProducerQueue.class);

    /**
     * 队列最大长度，超出时丢弃新消息
     */
    private static final int MAX_QUEUE_SIZE = 100000;

    private final KafkaConfig kafkaConfig;

    /**
     * Capacity 100000; offer fails instead of blocking once it is full.
     */
    private final LinkedBlockingQueue<ProducerRecord<String, String>> queue = new LinkedBlockingQueue<>(MAX_QUEUE_SIZE);

    /**
     * 主题 : 发送情况
     */
    private final Map<String, SendInfo> sendInfoMap = new ConcurrentHashMap<>();

    /**
     * 队列已满丢弃的消息数
     */
    private final AtomicLong discardCount = new AtomicLong();

    /**
     * Shared by the worker loop and stop.
     */
    private KafkaProducer<String, String> producer;

    private Thread worker;

    public KafkaProducerQueue(KafkaConfig kafkaConfig) {
        this.kafkaConfig = kafkaConfig;
    }

    @PostConstruct
    public void start() {
        producer = new KafkaProducer<>(kafkaConfig.buildProducerProperty());
        worker = new Thread(this::work, "kafka-producer-queue-worker");
        // Daemon, so this thread alone does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
    }

    @PreDestroy
    public void stop() {
        if (worker != null) {
            worker.interrupt();
        }
        if (producer != null) {
            // Waits up to 5 s for in-flight sends to finish before closing.
            producer.close(Duration.ofSeconds(5));
        }
    }

    /**
     * 发送终端数据到存储主题
     */
    public void sendToStorageMsg(Message message) {
        sendMessage(kafkaConfig.getProducers().getStorage(), message);
    }

    /**
     * 发送数据到809转发主题
     */
    public void sendToT809Msg(Message message) {
        sendMessage(kafkaConfig.getProducers().getT809(), message);
    }

    /**
     * 发送数据到808第三方转发主题
     */
    public void sendToT808Msg(Message message) {
        sendMessage(kafkaConfig.getProducers().getT808(), message);
    }

    /**
     * 放入待发送消息
     *
     * @param topic 主题
     * @param key   消息键，可为空
     * @param value 消息内容
     */
    public void send(String topic, String key, String value) {
        // A null topic or value is ignored without counting as a discard; a null key is allowed.
        if (topic == null || value == null) {
            return;
        }
        // offer never blocks, so callers stay fast; when 100000 records are waiting the record is
        // dropped, counted and logged.
        if (!queue.offer(new ProducerRecord<>(topic, key, value))) {
            discardCount.incrementAndGet();
            log.warn("kafka发送队列已满,丢弃主题[{}]消息", topic);
        }
    }

    /**
     * 获取发送队列及各主题发送情况
     */
    public JSONObject getSendMsgTimeInfo() {
        JSONObject info = new JSONObject();
        info.put("kafkaSize", queue.size());
        info.put("kafkaDiscardCount", discardCount.get());
        JSONObject topics = new JSONObject();
        sendInfoMap.forEach((topic, sendInfo) -> {
            JSONObject topicInfo = new JSONObject();
            topicInfo.put("successCount", sendInfo.successCount.get());
            topicInfo.put("failCount", sendInfo.failCount.get());
            // Stays 0 for a topic whose sends have all failed so far.
            topicInfo.put("lastSendTime", sendInfo.lastSendTime);
            topics.put(topic, topicInfo);
        });
        info.put("topics", topics);
        return info;
    }

    private void sendMessage(String topic, Message message) {
        if (message == null) {
            return;
        }
        // Uses the message's monitorId as the key, so all records for one monitor share a
        // partition under Kafka's default partitioner; a missing desc gives a null key.
        String key = message.getDesc() == null ? null : message.getDesc().getMonitorId();
        send(topic, key, JSON.toJSONString(message));
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            ProducerRecord<String, String> record;
            try {
                // Blocks until a record arrives; the interrupt from stop lands here, so the flag
                // is set again and the loop exits.
                record = queue.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            // Counters are created when a topic's first record is taken, so topics never sent are
            // absent from the stats.
            SendInfo sendInfo = sendInfoMap.computeIfAbsent(record.topic(), t -> new SendInfo());
            try {
                // Asynchronous: the callback runs later on the producer's I/O thread, after its
                // retries, which is why the counters are atomic and the time is volatile.
                producer.send(record, (metadata, exception) -> {
                    if (exception == null) {
                        sendInfo.successCount.incrementAndGet();
                        sendInfo.lastSendTime = System.currentTimeMillis();
                    } else {
                        sendInfo.failCount.incrementAndGet();
                        log.error("kafka发送主题[{}]消息失败:{}", record.topic(), exception.getMessage());
                    }
                });
            } catch (Exception e) {
                // Synchronous failures land here, such as a send blocked past max.block.ms or a
                // closed producer; they count as failures and the loop continues.
                sendInfo.failCount.incrementAndGet();
                log.error("kafka发送主题[{}]消息异常:{}", record.topic(), e.getMessage());
            }
        }
    }

    /**
     * 主题发送情况
     */
    private static class SendInfo {
        private final AtomicLong successCount = new AtomicLong();
        private final AtomicLong failCount = new AtomicLong();
        private volatile long lastSendTime;
    }
}
