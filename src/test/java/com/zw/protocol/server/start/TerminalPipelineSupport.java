package com.zw.protocol.server.start;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * 终端协议测试辅助：读取 Kafka 主题、以 Web TCP 客户端订阅推送、组帧
 */
final class TerminalPipelineSupport {

    private TerminalPipelineSupport() {
    }

    /**
     * 从主题末尾开始读取的 Kafka 消费者
     */
    static final class KafkaTail implements AutoCloseable {
        private final KafkaConsumer<String, String> consumer;

        KafkaTail(String topic) {
            Properties props = new Properties();
            props.put("bootstrap.servers", "127.0.0.1:9092");
            props.put("group.id", "test-" + UUID.randomUUID());
            props.put("enable.auto.commit", "false");
            props.put("key.deserializer", StringDeserializer.class.getName());
            props.put("value.deserializer", StringDeserializer.class.getName());
            consumer = new KafkaConsumer<>(props);
            List<TopicPartition> partitions = consumer.partitionsFor(topic, Duration.ofSeconds(20)).stream()
                    .map(p -> new TopicPartition(topic, p.partition())).collect(Collectors.toList());
            consumer.assign(partitions);
            consumer.seekToEnd(partitions);
            partitions.forEach(consumer::position);
        }

        /**
         * 等待满足条件的消息，超时返回 null
         */
        JSONObject await(Predicate<JSONObject> match, long seconds) {
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(300))) {
                    JSONObject json = JSON.parseObject(record.value());
                    if (match.test(json)) {
                        return json;
                    }
                }
            }
            return null;
        }

        @Override
        public void close() {
            consumer.close();
        }
    }

    /**
     * Web TCP 客户端(4字节长度 + Message JSON)：注册后订阅指定键，收集推送
     */
    static final class WebClient implements AutoCloseable {
        private final Socket socket;
        private final LinkedBlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

        WebClient(String clientId, String... keys) throws Exception {
            socket = new Socket("127.0.0.1", 7001);
            send(3079, clientId);
            Thread.sleep(300);
            send(3080, List.of(keys));
            Thread.sleep(300);
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] bytes = new byte[in.readInt()];
                        in.readFully(bytes);
                        Object frame = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
                        if (frame instanceof JSONObject json) {
                            frames.add(json);
                        }
                    }
                } catch (Exception ignored) {
                    // 连接关闭
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        private void send(int msgId, Object data) throws IOException {
            JSONObject message = new JSONObject();
            message.put("desc", JSONObject.of("msgID", msgId));
            message.put("data", data);
            byte[] bytes = message.toJSONString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(ByteBuffer.allocate(4).putInt(bytes.length).array());
            out.write(bytes);
            out.flush();
        }

        JSONObject await(Predicate<JSONObject> match, long seconds) throws InterruptedException {
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                JSONObject json = frames.poll(300, TimeUnit.MILLISECONDS);
                if (json != null && match.test(json)) {
                    return json;
                }
            }
            return null;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /**
     * 消息描述中的监控对象是否为指定对象
     */
    static Predicate<JSONObject> monitor(String monitorId) {
        return json -> json.getJSONObject("desc") != null
                && monitorId.equals(json.getJSONObject("desc").getString("monitorId"));
    }

    /**
     * 读取一帧 JT/T 808 应答(7e...7e)，反转义后返回(不含标识位)
     */
    static byte[] readT808Frame(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != 0x7e) {
            if (b < 0) {
                throw new IOException("连接已关闭");
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        while ((b = in.read()) != 0x7e) {
            if (b < 0) {
                throw new IOException("连接已关闭");
            }
            if (b == 0x7d) {
                b = in.read() == 0x01 ? 0x7d : 0x7e;
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * 组 JT/T 808 帧(2013版消息头)
     */
    static byte[] t808Frame(int msgId, String mobile, int msgSn, byte[] body) {
        ByteBuffer buf = ByteBuffer.allocate(12 + body.length + 1);
        buf.putShort((short) msgId).putShort((short) body.length);
        String bcd = String.format("%12s", mobile).replace(' ', '0');
        for (int i = 0; i < 12; i += 2) {
            buf.put((byte) Integer.parseInt(bcd.substring(i, i + 2), 16));
        }
        buf.putShort((short) msgSn).put(body);
        byte[] inner = buf.array();
        byte check = 0;
        for (int i = 0; i < inner.length - 1; i++) {
            check ^= inner[i];
        }
        inner[inner.length - 1] = check;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0x7e);
        for (byte v : inner) {
            if (v == 0x7e) {
                out.write(0x7d);
                out.write(0x02);
            } else if (v == 0x7d) {
                out.write(0x7d);
                out.write(0x01);
            } else {
                out.write(v);
            }
        }
        out.write(0x7e);
        return out.toByteArray();
    }
}
