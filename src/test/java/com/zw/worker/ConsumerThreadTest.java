/*
 * Publishes a platform command as JSON to a Kafka topic and checks that a logged-in test terminal
 * receives it as a 0x8300 frame. The frame must carry the same mobile, the sign byte and the GBK
 * text. The record is re-sent until the terminal sees the frame, because the consumer may not be
 * reading yet.
 */
package com.zw.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;
import com.zw.TestTerminal;
import com.zw.common.kafka.config.KafkaConfig;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 平台经 Kafka 主题 platform-to-f3 下发的指令到达在线终端
 */
class ConsumerThreadTest extends AbstractServerTest {

    @Autowired
    private KafkaConfig kafkaConfig;

    @Test
    void kafkaCommandReachesTerminal() throws Exception {
        // The JSON holds desc with the message ID, and data with msgHead (ID, the terminal's
        // mobile, deviceType "1") and msgBody with sign 1 and the text.
        String value = JSONObject.of("desc", JSONObject.of("msgID", 0x8300), "data", JSONObject.of("msgHead",
                JSONObject.of("msgID", 0x8300, "mobile", TestTerminal.MOBILE, "deviceType", "1"),
                "msgBody", JSONObject.of("sign", 1, "txt", "平台下发"))).toJSONString();
        try (TestTerminal terminal = new TestTerminal().login();
             KafkaProducer<String, String> producer = new KafkaProducer<>(kafkaConfig.buildProducerProperty())) {
            // 消费者从最新位置开始消费, 分到分区之前发出的消息收不到: 每 3 秒重发一次直到终端收到
            TestTerminal.Frame frame = null;
            // The loop runs at most 30 rounds of a send and a 3-second poll, about 90 seconds,
            // before giving up.
            for (int i = 0; i < 30 && frame == null; i++) {
                // get() blocks until the broker acknowledges the record, so each poll starts after
                // its send has completed.
                producer.send(new ProducerRecord<>(kafkaConfig.getConsumers().getPlatformToF3(), value)).get();
                frame = terminal.poll(0x8300, 3000);
            }
            assertNotNull(frame, "终端未收到指令");
            assertEquals(TestTerminal.MOBILE, frame.mobile());
            // readUnsignedByte moves the reader past the sign byte, so the next line decodes only
            // the remaining text bytes.
            assertEquals(1, frame.body().readUnsignedByte());
            assertEquals("平台下发", frame.body().toString(TestTerminal.GBK));
        }
    }
}
