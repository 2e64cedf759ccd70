/*
 * Supplies the client side that end-to-end tests share: raw terminal sockets, a web client that
 * speaks length-prefixed JSON frames, and a Kafka reader that only sees records written after it
 * starts. The Kafka reader and the web client both pass what arrives, batch by batch, to one
 * polling loop. That loop tests each text with a string predicate built from containing, json or
 * monitor, and returns the first match parsed as JSON. Ports, the broker list and the storage
 * topic name come from Spring properties, so the inner classes need a test instance whose fields
 * have already been injected.
 */
package com.zw;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.beans.factory.annotation.Value;

/**
 * 端到端测试公共部分: 终端 TCP 连接, Web 客户端(4 字节长度 + Message JSON), 从末尾读取的 Kafka 主题
 */
public abstract class ServerTestSupport extends AbstractServerTest {

    /**
     * Port of the length-prefixed web channel that WebClient connects to.
     */
    @Value("${web.port}")
    protected int webPort;

    @Value("${kafka.bootstrap-servers}")
    private String kafkaServers;

    /**
     * Topic name that subclasses pass to KafkaTail.
     */
    @Value("${kafka.producers.storage}")
    protected String storageTopic;

    /**
     * 连接本机端口, 读超时 10 秒
     */
    protected static Socket connect(int port) throws IOException {
        Socket socket = new Socket("127.0.0.1", port);
        // Blocking reads throw SocketTimeoutException after 10 seconds instead of hanging the
        // test.
        socket.setSoTimeout(10000);
        return socket;
    }

    /**
     * 含全部片段的消息
     */
    protected static Predicate<String> containing(String... parts) {
        // With no parts, every text matches.
        return text -> Arrays.stream(parts).allMatch(text::contains);
    }

    /**
     * 满足条件的 JSON 对象消息
     */
    protected static Predicate<String> json(Predicate<JSONObject> match) {
        // A text that parses to something other than an object, such as an array, fails without
        // match being called.
        return text -> JSON.parse(text) instanceof JSONObject json && match.test(json);
    }

    /**
     * 消息描述中的监控对象为指定对象
     */
    protected static Predicate<String> monitor(String monitorId) {
        // A message without a desc object fails instead of throwing.
        return json(m -> m.getJSONObject("desc") != null && monitorId.equals(m.getJSONObject("desc").getString("monitorId")));
    }

    /**
     * Each call returns whatever arrived during one short wait, possibly nothing. Both
     * implementations here block for up to 300 ms, which keeps the loop in await from spinning.
     */
    private interface Batches {
        Collection<String> next() throws Exception;
    }

    /**
     * 逐批取消息, 返回第一条满足条件的(解析为 JSON), 超时返回 null
     */
    private static JSONObject await(Batches batches, Predicate<String> match, int seconds) throws Exception {
        // The deadline is checked only between batches, so a call can run past it by one batch
        // wait, about 300 ms here.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            for (String text : batches.next()) {
                if (match.test(text)) {
                    // The first matching text wins, in batch order. Any later texts of the same
                    // batch are dropped.
                    return JSON.parseObject(text);
                }
            }
        }
        return null;
    }

    /**
     * 从主题末尾开始读取的 Kafka 消费者
     */
    protected final class KafkaTail implements AutoCloseable {
        private final KafkaConsumer<String, String> consumer;

        public KafkaTail(String topic) {
            // Only the broker list is set, because the partitions are assigned directly below
            // rather than through a consumer group.
            Properties props = new Properties();
            props.put("bootstrap.servers", kafkaServers);
            consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
            // Waits up to 20 seconds for the topic's partition metadata.
            List<TopicPartition> partitions = consumer.partitionsFor(topic, Duration.ofSeconds(20)).stream()
                    .map(p -> new TopicPartition(topic, p.partition())).collect(Collectors.toList());
            consumer.assign(partitions);
            consumer.seekToEnd(partitions);
            // seekToEnd only takes effect later, and position forces it to happen now. As a
            // result, records produced after the constructor returns are the first ones seen, and
            // nothing older is.
            partitions.forEach(consumer::position);
        }

        /**
         * 30 秒内等待满足条件的消息, 超时返回 null
         */
        public JSONObject await(Predicate<String> match) throws Exception {
            return ServerTestSupport.await(() -> {
                List<String> values = new ArrayList<>();
                // Each poll waits up to 300 ms and returns the values of all assigned partitions
                // together, so order across partitions is not kept.
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(300))) {
                    values.add(record.value());
                }
                return values;
            }, match, 30);
        }

        @Override
        public void close() {
            consumer.close();
        }
    }

    /**
     * web.port 上的 Web 客户端: 后台收集推送的消息
     */
    protected final class WebClient implements AutoCloseable {
        private final Socket socket;
        private final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();

        public WebClient() throws IOException {
            socket = new Socket("127.0.0.1", webPort);
            // Reads frames until the socket fails or closes. Each frame is a 4-byte big-endian
            // length followed by that many UTF-8 bytes, the same framing that send writes.
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        // A negative length throws, and the catch below ends the reader just as it
                        // would for a closed socket.
                        byte[] bytes = new byte[in.readInt()];
                        in.readFully(bytes);
                        frames.add(new String(bytes, StandardCharsets.UTF_8));
                    }
                } catch (Exception ignored) {
                    // 连接关闭
                }
            });
            // Daemon thread, so a client that is never closed does not keep the test JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * 登记客户端(3079)
         */
        public WebClient register(String clientId) throws Exception {
            send(3079, null, clientId);
            // A fixed pause stands in for an acknowledgement. It gives the server time to apply
            // the registration before later sends or awaits; subscribe does the same.
            Thread.sleep(300);
            return this;
        }

        /**
         * 订阅监控对象(3080)
         */
        public WebClient subscribe(String... keys) throws Exception {
            send(3080, null, List.of(keys));
            Thread.sleep(300);
            return this;
        }

        public void send(int msgId, JSONObject desc, Object data) throws IOException {
            JSONObject message = new JSONObject();
            // A desc passed in is changed in place by fluentPut, so the caller's object also gains
            // msgID.
            message.put("desc", desc == null ? JSONObject.of("msgID", msgId) : desc.fluentPut("msgID", msgId));
            message.put("data", data);
            byte[] bytes = message.toJSONString().getBytes(StandardCharsets.UTF_8);
            // A new DataOutputStream wraps the same socket stream on each call. writeInt is
            // big-endian, which matches readInt in the reader thread.
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        /**
         * 10 秒内等待满足条件的推送, 超时返回 null
         */
        public JSONObject await(Predicate<String> match) throws Exception {
            return ServerTestSupport.await(() -> {
                // Frames are taken one at a time. A frame that fails the predicate is removed and
                // is not seen by a later await.
                String frame = frames.poll(300, TimeUnit.MILLISECONDS);
                return frame == null ? List.of() : List.of(frame);
            }, match, 10);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
