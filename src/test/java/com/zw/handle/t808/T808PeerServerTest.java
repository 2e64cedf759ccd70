package com.zw.handle.t808;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;
import com.zw.common.domain.t808.T808MsgHead;
import com.zw.common.kafka.config.KafkaConfig;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.protocol.t808.encode.T808Encoder;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 第三方平台接入端口(按登记IP接入，一个连接承载多台终端)及808数据转发第三方平台
 */
class T808PeerServerTest extends AbstractServerTest {

    private static final JttProtocolTypeEnum TYPE = JttProtocolTypeEnum.RECV_2013;

    @Autowired
    private KafkaConfig kafkaConfig;

    @Value("${web.port}")
    private int webPort;

    @Test
    void registeredPeerSendsLocationsOfTwoTerminals() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
            send(socket, "13800138000", 11);
            send(socket, "13800138001", 12);
            assertLocationAnswer(socket, "13800138000", 11);
            assertLocationAnswer(socket, "13800138001", 12);
        }
    }

    @Test
    void unregisteredIpRefused() throws Exception {
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress("127.0.0.2", 0));
            socket.connect(new InetSocketAddress("127.0.0.1", TYPE.getPort()));
            socket.setSoTimeout(5000);
            send(socket, "13800138000", 21);
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    @Test
    void subscribedTerminalForwardedToKafka() throws Exception {
        String platId = "third-test-" + System.nanoTime();
        try (Socket web = new Socket("127.0.0.1", webPort)) {
            webFrame(web, 3076, JSON.parseObject("{\"id\":\"" + platId + "\",\"platformIp\":\"127.0.0.6\"}"));
            webFrame(web, 3077, JSON.parseObject("{\"platId\":\"" + platId + "\",\"identifications\":[\"13800138000\"]}"));
            Thread.sleep(500);
            try (Socket socket = new Socket("127.0.0.1", TYPE.getPort())) {
                send(socket, "13800138000", 31);
                assertLocationAnswer(socket, "13800138000", 31);
            }
            JSONObject forwarded = findForwarded(platId);
            assertEquals("vehicle-0001", forwarded.getJSONObject("desc").getString("monitorId"));
            byte[] original = forwarded.getJSONObject("data").getObject("original", byte[].class);
            DeCodeHead head = new DeCodeHead(T808Decoder.getEscapeBytes(original), TYPE);
            assertEquals(0x0200, head.getMsgID());
            assertEquals(31, head.getMsgSN());
            webFrame(web, 3332, platId);
        }
    }

    private JSONObject findForwarded(String platId) throws InterruptedException {
        Properties props = new Properties();
        props.put("bootstrap.servers", kafkaConfig.buildProducerProperty().get("bootstrap.servers"));
        props.put("key.deserializer", StringDeserializer.class.getName());
        props.put("value.deserializer", StringDeserializer.class.getName());
        String topic = kafkaConfig.getProducers().getT808();
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
            for (int i = 0; i < 20; i++) {
                List<TopicPartition> partitions = new ArrayList<>();
                consumer.partitionsFor(topic).forEach(p -> partitions.add(new TopicPartition(topic, p.partition())));
                consumer.assign(partitions);
                consumer.seekToBeginning(partitions);
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    JSONObject value = JSON.parseObject(record.value());
                    if (platId.equals(value.getJSONObject("desc").getString("uuid"))) {
                        return value;
                    }
                }
                Thread.sleep(500);
            }
        }
        throw new AssertionError("转发主题中没有平台" + platId + "的数据");
    }

    private static void webFrame(Socket socket, int msgId, Object data) throws IOException {
        JSONObject message = new JSONObject();
        message.put("desc", JSONObject.of("msgID", msgId));
        message.put("data", data);
        byte[] bytes = message.toJSONString().getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static void send(Socket socket, String mobile, int msgSn) throws IOException {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(0).writeInt(2).writeInt(39908722).writeInt(116397499).writeShort(50).writeShort(600)
                .writeShort(90).writeBytes(ByteBufUtil.decodeHexDump("261210204742"));
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(0x0200);
        head.setMobile(mobile);
        head.setDeviceType(TYPE.getType());
        head.setMsgSN(msgSn);
        head.setBodySize(body.readableBytes());
        socket.getOutputStream().write(ByteBufUtil.getBytes(T808Encoder.getMsgBuf(T808Encoder.getHeadBuf(head), body)));
    }

    /**
     * 读取一条通用应答：应答给该终端、对应位置消息的流水号、结果成功
     */
    private static void assertLocationAnswer(Socket socket, String mobile, int msgSn) throws IOException {
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != 0x7e) {
            assertTrue(b >= 0, "通道已关闭");
        }
        frame.write(b);
        while ((b = in.read()) != 0x7e) {
            assertTrue(b >= 0, "通道已关闭");
            frame.write(b);
        }
        frame.write(b);
        ByteBuf buf = T808Decoder.getEscapeBytes(frame.toByteArray());
        DeCodeHead head = new DeCodeHead(buf, TYPE);
        assertEquals(0x8001, head.getMsgID());
        assertEquals(mobile, head.getMobile());
        assertEquals(msgSn, buf.readUnsignedShort());
        assertEquals(0x0200, buf.readUnsignedShort());
        assertEquals(0, buf.readUnsignedByte());
    }
}
