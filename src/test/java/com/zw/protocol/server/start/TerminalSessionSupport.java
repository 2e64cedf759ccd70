package com.zw.protocol.server.start;

import com.zw.AbstractServerTest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Value;

/**
 * 终端会话测试公共部分: 订阅终端位置的 Web 客户端(4 字节长度 + Message JSON)及存储主题的 Kafka 读取
 */
abstract class TerminalSessionSupport extends AbstractServerTest {

    @Value("${web.port}")
    private int webPort;

    @Value("${kafka.producers.storage}")
    private String storageTopic;

    private Socket web;

    private final List<String> webMessages = new CopyOnWriteArrayList<>();

    private KafkaConsumer<String, String> consumer;

    @BeforeEach
    void openWebClientAndKafka() throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        props.put("group.id", "test-" + System.nanoTime());
        consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        List<TopicPartition> partitions = consumer.partitionsFor(storageTopic).stream()
                .map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList());
        consumer.assign(partitions);
        consumer.seekToEnd(partitions);
        partitions.forEach(consumer::position);
    }

    @AfterEach
    void close() throws Exception {
        consumer.close();
        if (web != null) {
            web.close();
        }
    }

    /**
     * Web 客户端登记并订阅终端(设备ID)的位置
     */
    protected void subscribe(String deviceId) throws Exception {
        web = new Socket("127.0.0.1", webPort);
        sendWeb("{\"desc\":{\"msgID\":3079},\"data\":\"test-" + deviceId + "\"}");
        Thread.sleep(300);
        sendWeb("{\"desc\":{\"msgID\":3080},\"data\":[\"1_" + deviceId + "\"]}");
        Thread.sleep(300);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(web.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    webMessages.add(new String(frame, StandardCharsets.UTF_8));
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void sendWeb(String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(web.getOutputStream());
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /**
     * 等待 Web 客户端收到含全部片段的消息
     */
    protected String awaitWeb(String... parts) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String m : webMessages) {
                if (containsAll(m, parts)) {
                    return m;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * 等待存储主题收到含全部片段的消息
     */
    protected String awaitKafka(String... parts) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> r : consumer.poll(Duration.ofMillis(300))) {
                if (containsAll(r.value(), parts)) {
                    return r.value();
                }
            }
        }
        return null;
    }

    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取终端收到的应答(最多等 timeoutMs 毫秒, 读到 len 字节为止)
     */
    protected static byte[] read(Socket socket, int len, int timeoutMs) throws Exception {
        socket.setSoTimeout(timeoutMs);
        InputStream in = socket.getInputStream();
        List<Byte> bytes = new ArrayList<>();
        try {
            while (bytes.size() < len) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                bytes.add((byte) b);
            }
        } catch (java.net.SocketTimeoutException ignored) {
        }
        byte[] result = new byte[bytes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = bytes.get(i);
        }
        return result;
    }

    protected static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    protected static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
