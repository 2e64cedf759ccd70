package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zw.ServerTestSupport;

import io.netty.buffer.ByteBufUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 博实结终端经 BsjServerStart 的 UDP 端口: 定位(0x80)与心跳(0x85)各得通用应答, 定位送到 Web 与 Kafka
 */
class BsjServerStartTest extends ServerTestSupport {

    @Value("${bjs.port}")
    private int port;

    @Test
    void locationAndHeartbeatAreAnsweredAndLocationReachesWebAndKafka() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-bsj").subscribe("1_device-bsj");
             DatagramSocket terminal = new DatagramSocket()) {
            terminal.setSoTimeout(5000);
            String body = "00280A1B2C3D24010203040502234567113543210060009080000064000000000000000000000000";
            assertEquals("2929210005DC80245C0D", exchange(terminal, "292980" + body + "DC0D"));
            assertNotNull(web.await(containing("\"deviceId\":\"device-bsj\"", "\"gpsTime\":\"240102030405\"")));
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-bsj\"", "\"gpsTime\":\"240102030405\"")));
            assertEquals("2929210005D985245C0D", exchange(terminal, "292985" + body + "D90D"));
        }
    }

    private String exchange(DatagramSocket terminal, String frame) throws Exception {
        byte[] bytes = ByteBufUtil.decodeHexDump(frame);
        terminal.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress("127.0.0.1", port)));
        DatagramPacket answer = new DatagramPacket(new byte[256], 256);
        terminal.receive(answer);
        return ByteBufUtil.hexDump(answer.getData(), 0, answer.getLength()).toUpperCase();
    }
}
