package com.zw.handle.t808;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.TestTerminal;
import com.zw.common.kafka.config.KafkaConfig;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.protocol.t808.decode.T808Decoder;
import com.zw.common.utils.JttProtocolTypeEnum;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 第三方平台接入端口(按登记IP接入，一个连接承载多台终端)及808数据转发第三方平台
 */
class T808PeerServerTest extends ServerTestSupport {

    private static final JttProtocolTypeEnum TYPE = JttProtocolTypeEnum.RECV_2013;

    @Autowired
    private KafkaConfig kafkaConfig;

    @Test
    void registeredPeerSendsLocationsOfTwoTerminals() throws Exception {
        // Both frames go out before either answer is read, so the two answers must come back in
        // send order, each addressed to its own terminal.
        try (TestTerminal peer = new TestTerminal(TYPE.getPort(), null)) {
            send(peer, "13800138000", 11);
            send(peer, "13800138001", 12);
            assertLocationAnswer(peer, "13800138000", 11);
            assertLocationAnswer(peer, "13800138001", 12);
        }
    }

    @Test
    void unregisteredIpRefused() throws Exception {
        try (TestTerminal peer = new TestTerminal(TYPE.getPort(), "127.0.0.2")) {
            send(peer, "13800138000", 21);
            // A read of -1 means the server closed the socket without sending anything back.
            assertEquals(-1, peer.socket.getInputStream().read());
        }
    }

    @Test
    void subscribedTerminalForwardedToKafka() throws Exception {
        // The nanoTime suffix gives each run its own platform id, so records left in the topic by
        // earlier runs cannot match the filter below.
        String platId = "third-test-" + System.nanoTime();
        // The tail on the T808 producer topic is opened first, before the platform is registered
        // and the location is sent.
        try (KafkaTail kafka = new KafkaTail(kafkaConfig.getProducers().getT808()); WebClient web = new WebClient()) {
            web.send(3076, null, JSON.parseObject("{\"id\":\"" + platId + "\",\"platformIp\":\"127.0.0.6\"}"));
            web.send(3077, null, JSON.parseObject("{\"platId\":\"" + platId + "\",\"identifications\":[\"13800138000\"]}"));
            // No acknowledgement is awaited for 3076 and 3077, so a fixed pause gives the server
            // time to apply them before the peer connects.
            Thread.sleep(500);
            try (TestTerminal peer = new TestTerminal(TYPE.getPort(), null)) {
                send(peer, "13800138000", 31);
                assertLocationAnswer(peer, "13800138000", 31);
            }
            // Picks the record whose desc.uuid is this run's platform id.
            JSONObject forwarded = kafka.await(json(m -> platId.equals(m.getJSONObject("desc").getString("uuid"))));
            assertNotNull(forwarded, "转发主题中没有平台" + platId + "的数据");
            assertEquals("vehicle-0001", forwarded.getJSONObject("desc").getString("monitorId"));
            byte[] original = forwarded.getJSONObject("data").getObject("original", byte[].class);
            // The forwarded bytes are passed through T808Decoder.getEscapeBytes before DeCodeHead
            // reads them. Message id 0x0200 and serial 31 tie the record to the frame sent above.
            DeCodeHead head = new DeCodeHead(T808Decoder.getEscapeBytes(original), TYPE);
            assertEquals(0x0200, head.getMsgID());
            assertEquals(31, head.getMsgSN());
            web.send(3332, null, platId);
        }
    }

    private static void send(TestTerminal peer, String mobile, int msgSn) throws IOException {
        peer.send(0x0200, mobile, msgSn, TestTerminal.locationBody());
    }

    /**
     * 读取一条通用应答：应答给该终端、对应位置消息的流水号、结果成功
     */
    private static void assertLocationAnswer(TestTerminal peer, String mobile, int msgSn) throws IOException {
        TestTerminal.Frame ack = peer.answer(0x0200, 0);
        assertEquals(mobile, ack.mobile());
        // The first two body bytes of the general answer, read as an unsigned short, hold the
        // serial of the answered message.
        assertEquals(msgSn, ack.body().getUnsignedShort(0));
    }
}
