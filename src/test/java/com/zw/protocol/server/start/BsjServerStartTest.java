/*
 * Drives the BSJ UDP listener the way a terminal would. Frames are written as hex, sent in
 * datagrams from a local socket to the configured port, and each reply is read back as uppercase
 * hex and compared. Location results are awaited on a WebSocket client subscribed to the device
 * and on a Kafka tail of the storage topic, both helpers from ServerTestSupport. The parameterized
 * test sends GPS-invalid locations with cell data and checks the coordinates stored in Kafka.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;

import io.netty.buffer.ByteBufUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Value;

/**
 * 博实结终端经 BsjServerStart 的 UDP 端口: 定位(0x80)与心跳(0x85)各得通用应答, 校时(0xD6)得 0xD7, 定位送到 Web 与 Kafka; GPS 无效时按基站定位
 */
class BsjServerStartTest extends ServerTestSupport {

    /**
     * Listening port read from the bjs.port setting.
     */
    @Value("${bjs.port}")
    private int port;

    @Test
    void locationAndHeartbeatAreAnsweredAndLocationReachesWebAndKafka() throws Exception {
        // Kafka and WebSocket listeners are opened before anything is sent so the location is not
        // missed; all three are closed in reverse order.
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-bsj").subscribe("1_device-bsj");
             DatagramSocket terminal = new DatagramSocket()) {
            // Each receive blocks at most 5 s, then throws SocketTimeoutException.
            terminal.setSoTimeout(5000);
            // Starts with the length field 0028: the 38 bytes after it plus 2 (checksum and tail)
            // give 40 = 0x28, the same rule frame() applies. It is reused for 0x80 and 0x85.
            String body = "00280A1B2C3D24010203040502234567113543210060009080000064000000000000000000000000";
            // The two expected replies differ only where the request's checksum and message ID
            // appear (DC80 versus D985).
            assertEquals("2929210005DC80245C0D", exchange(terminal, "292980" + body + "DC0D"));
            // The gpsTime 240102030405 is the six bytes right after the pseudo-IP 0A1B2C3D in the
            // body.
            assertNotNull(web.await(containing("\"deviceId\":\"device-bsj\"", "\"gpsTime\":\"240102030405\"")));
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-bsj\"", "\"gpsTime\":\"240102030405\"")));
            assertEquals("2929210005D985245C0D", exchange(terminal, "292985" + body + "D90D"));
            // 0xD6 校时：按定位处理并应答 0xD7(原伪IP 0A1B2C3D 与当前时间)
            assertTrue(exchange(terminal, frame(0xD6, body.substring(4))).startsWith("2929D7000C0A1B2C3D"));
        }
    }

    /**
     * 天线状态 bit7=0(GPS无效): 附加多基站 0xA9 (460/0, 9520/3721 信号20, 9520/3722 信号10) 时地图服务按信号加权,
     * 只有单基站 0x24 ("460;0;2530;E89", 即 9520/3721) 时按它定位
     */
    @ParameterizedTest
    @CsvSource({"06, 001000A901CC000225300E891425300E8A0A, 116.400461, 39.913194",
            "07, 001000243436303B303B323533303B453839, 116.397128, 39.916527"})
    void invalidGpsIsPlacedByItsCells(String second, String cells, double longitude, double latitude) throws Exception {
        // Only the Kafka output is checked here; no WebSocket client is opened.
        try (KafkaTail kafka = new KafkaTail(storageTopic); DatagramSocket terminal = new DatagramSocket()) {
            terminal.setSoTimeout(5000);
            // The byte that is 80 in the first test is 00 here, clearing bit 7 as the method
            // comment describes. The seconds parameter gives each case its own gpsTime.
            String body = "0A1B2C3D2401020304" + second + "02234567113543210060009000000064000000000000000000000000" + cells;
            exchange(terminal, frame(0x80, body));
            // Matching on the per-case gpsTime makes each run read its own record and not the
            // other case's.
            JSONObject stored = kafka.await(containing("\"deviceId\":\"device-bsj\"", "\"gpsTime\":\"2401020304" + second + "\""));
            assertNotNull(stored, "位置未送达 Kafka");
            // Coordinates are read from data.msgBody and compared within 0.000001 degrees.
            JSONObject location = stored.getJSONObject("data").getJSONObject("msgBody");
            assertEquals(longitude, location.getDoubleValue("longitude"), 0.000001);
            assertEquals(latitude, location.getDoubleValue("latitude"), 0.000001);
        }
    }

    /**
     * 组帧: 包头 2929, 消息ID, 长度, 消息体(伪IP起), 异或校验, 包尾 0D
     */
    private static String frame(int msgId, String body) {
        // The length field counts body bytes plus 2. For the 76-hex-char body sent with 0xD6: 38 +
        // 2 = 40, written as 0028.
        byte[] head = ByteBufUtil.decodeHexDump(String.format("2929%02X%04X", msgId, body.length() / 2 + 2) + body);
        int check = 0;
        // XOR of every byte from the header through the body, taken as unsigned. The two 0x29
        // header bytes cancel, so in effect it covers ID, length and body.
        for (byte b : head) {
            check ^= b & 0xFF;
        }
        // hexDump is lowercase while the checksum is uppercase; exchange decodes either case.
        return ByteBufUtil.hexDump(head) + String.format("%02X0D", check);
    }

    private String exchange(DatagramSocket terminal, String frame) throws Exception {
        byte[] bytes = ByteBufUtil.decodeHexDump(frame);
        terminal.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress("127.0.0.1", port)));
        // Replies longer than 256 bytes would be cut off.
        DatagramPacket answer = new DatagramPacket(new byte[256], 256);
        terminal.receive(answer);
        // Uppercased so the reply can be compared with the uppercase hex literals.
        return ByteBufUtil.hexDump(answer.getData(), 0, answer.getLength()).toUpperCase();
    }
}
