package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.fail;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 移为(GV)终端经 GvServerStart 建立的管道接入: 心跳应答, 定时位置上报送到 Kafka 与订阅的 Web 客户端
 */
class GvServerStartTest extends AbstractServerTest {

    private static final String HEARTBEAT =
            "+ACK:GTHBD,060100,135790246811220,GV300,20240101120000,11F0$";

    private static final String FIXED_REPORT = "+RESP:GTFRI,060100,135790246811220,GV300,12345,10,1,1,4.3,92,70.0,"
            + "121.354335,31.222073,20240101120000,0460,0000,18d8,6141,00,2000.0,12345:12:34,,,80,210100,,,,"
            + "20240101120005,11F0$";

    @Value("${gv.port}")
    private int gvPort;

    @Value("${web.port}")
    private int webPort;

    @Value("${kafka.bootstrap-servers}")
    private String kafkaServers;

    @Value("${kafka.producers.storage}")
    private String storageTopic;

    @Test
    void heartbeatIsAnsweredAndFixedReportReachesKafkaAndWebClient() throws Exception {
        try (Socket web = new Socket("127.0.0.1", webPort);
             Socket terminal = new Socket("127.0.0.1", gvPort);
             KafkaConsumer<String, String> consumer = storageConsumer()) {
            DataOutputStream webOut = new DataOutputStream(web.getOutputStream());
            sendWeb(webOut, 3079, "\"gv-test-client\"");
            sendWeb(webOut, 3080, "[\"1_device-gv\"]");
            Thread.sleep(500);

            terminal.setSoTimeout(5000);
            terminal.getOutputStream().write(HEARTBEAT.getBytes(StandardCharsets.US_ASCII));
            String answer = "+SACK:GTHBD,060100,11F0$";
            assertEquals(answer, new String(terminal.getInputStream().readNBytes(answer.length()),
                    StandardCharsets.US_ASCII));
            // 心跳只应答一次
            terminal.setSoTimeout(1000);
            assertThrows(SocketTimeoutException.class, () -> terminal.getInputStream().read());

            terminal.getOutputStream().write(FIXED_REPORT.getBytes(StandardCharsets.US_ASCII));

            JSONObject webLocation = readWebLocation(web);
            assertEquals("vehicle-gv", webLocation.getJSONObject("desc").getString("monitorId"));
            JSONObject kafkaLocation = readKafkaLocation(consumer);
            assertEquals("135790246811220", kafkaLocation.getJSONObject("desc").getString("deviceNumber"));
            assertEquals(121.354335, kafkaLocation.getJSONObject("data").getJSONObject("msgBody")
                    .getDoubleValue("longitude"));
        }
    }

    @Test
    void unregisteredImeiIsClosedWithoutAnswer() throws Exception {
        try (Socket terminal = new Socket("127.0.0.1", gvPort)) {
            terminal.setSoTimeout(5000);
            terminal.getOutputStream().write(HEARTBEAT.replace("135790246811220", "135790246899999")
                    .getBytes(StandardCharsets.US_ASCII));
            assertEquals(-1, terminal.getInputStream().read());
        }
    }

    private KafkaConsumer<String, String> storageConsumer() {
        Properties props = new Properties();
        props.put("bootstrap.servers", kafkaServers);
        props.put("key.deserializer", StringDeserializer.class.getName());
        props.put("value.deserializer", StringDeserializer.class.getName());
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props);
        consumer.assign(consumer.partitionsFor(storageTopic).stream()
                .map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList()));
        consumer.seekToEnd(consumer.assignment());
        consumer.assignment().forEach(consumer::position);
        return consumer;
    }

    private static void sendWeb(DataOutputStream out, int msgId, String data) throws Exception {
        byte[] body = ("{\"desc\":{\"msgID\":" + msgId + "},\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /**
     * 读取 Web 客户端收到的帧, 直到一条带位置点的消息
     */
    private static JSONObject readWebLocation(Socket web) throws Exception {
        web.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(web.getInputStream());
        while (true) {
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            JSONObject msg = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            JSONObject data = msg.getJSONObject("data");
            JSONObject msgBody = data == null ? null : data.getJSONObject("msgBody");
            if (msgBody != null && msgBody.containsKey("latitude")) {
                assertEquals(31.222073, msgBody.getDoubleValue("latitude"));
                return msg;
            }
        }
    }

    private static JSONObject readKafkaLocation(KafkaConsumer<String, String> consumer) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                JSONObject msg = JSON.parseObject(record.value());
                if ("device-gv".equals(msg.getJSONObject("desc").getString("deviceId"))) {
                    return msg;
                }
            }
        }
        return fail("Kafka 未收到移为位置");
    }
}
