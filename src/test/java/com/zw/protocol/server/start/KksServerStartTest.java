/*
 * Drives a wired terminal protocol over a real TCP socket against the running server and checks
 * that decoded positions reach both a subscribed web client and the Kafka storage topic. Each test
 * opens a Kafka tail, a web client and the terminal socket in one try-with-resources, so they
 * close in reverse order, socket first. The first test replays login, heartbeat and a GPS frame
 * and checks each ten-byte reply. The second sends a base-station frame whose coordinates come
 * from the map service rather than from the frame.
 */
package com.zw.protocol.server.start;

import static io.netty.buffer.ByteBufUtil.decodeHexDump;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zw.ServerTestSupport;

import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 康凯斯-有线终端经 KksServerStart 的端口: 登录、心跳、定位、LBS 基站定位(地图服务)
 */
class KksServerStartTest extends ServerTestSupport {

    /**
     * Both tests send this login frame first on a fresh socket.
     */
    private static final String LOGIN = "78780D01012345678901234500018CDD0D0A";

    @Value("${kks.port}")
    private int port;

    @Test
    void loginHeartbeatAndLocationReachWebAndKafka() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-kks").subscribe("1_device-kks");
             Socket terminal = connect(port)) {
            terminal.getOutputStream().write(decodeHexDump(LOGIN));
            // readNBytes blocks until ten bytes arrive or the server closes the stream; in the
            // second case the shorter array fails the comparison.
            assertArrayEquals(decodeHexDump("787805010001D9DC0D0A"), terminal.getInputStream().readNBytes(10));
            terminal.getOutputStream().write(decodeHexDump("78780A134004040001001125110D0A"));
            assertArrayEquals(decodeHexDump("787805130011F9700D0A"), terminal.getInputStream().readNBytes(10));
            terminal.getOutputStream().write(decodeHexDump(
                    "78781F120B081D112E10CF027AC7EB0C46584900148F01CC00287D001FB8000380810D0A"));
            assertNotNull(web.await(containing("\"deviceId\":\"device-kks\"", "\"gpsTime\":\"110829174616\"")));
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-kks\"", "\"gpsTime\":\"110829174616\"")));
        }
    }

    @Test
    void lbsMessageGetsItsPositionFromTheMapService() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-kks").subscribe("1_device-kks");
             Socket terminal = connect(port)) {
            terminal.getOutputStream().write(decodeHexDump(LOGIN));
            // The login reply is consumed without checking, because this test checks only the
            // pushed position.
            terminal.getInputStream().readNBytes(10);
            // 460/0/9520 的 3721、3722、3723 三个已知基站(信号 20、10、5), 其余为空
            terminal.getOutputStream().write(decodeHexDump("78783B2818010203040501CC002530000E89142530000E8A0A2530000E8B05"
                    + "0000000000000000000000000000000000000000000000000000010005513B0D0A"));
            // The pushed JSON must carry locationType 2 and the coordinates looked up for the
            // listed base stations, since the frame itself holds no latitude or longitude.
            String[] expected = {"\"deviceId\":\"device-kks\"", "\"locationType\":2",
                    "\"latitude\":39.915098", "\"longitude\":116.398557"};
            assertNotNull(web.await(containing(expected)));
            assertNotNull(kafka.await(containing(expected)));
        }
    }
}
