package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 康凯斯-有线终端经 KksServerStart 的端口: 登录、心跳、定位、LBS 基站定位(地图服务)
 */
class KksServerStartTest extends TerminalSessionSupport {

    private static final String LOGIN = "78780D01012345678901234500018CDD0D0A";

    @Value("${kks.port}")
    private int port;

    @Test
    void loginHeartbeatAndLocationReachWebAndKafka() throws Exception {
        subscribe("device-kks");
        try (Socket terminal = new Socket("127.0.0.1", port)) {
            terminal.getOutputStream().write(hex(LOGIN));
            assertArrayEquals(hex("787805010001D9DC0D0A"), read(terminal, 10, 5000));
            terminal.getOutputStream().write(hex("78780A134004040001001125110D0A"));
            assertArrayEquals(hex("787805130011F9700D0A"), read(terminal, 10, 5000));
            terminal.getOutputStream().write(hex(
                    "78781F120B081D112E10CF027AC7EB0C46584900148F01CC00287D001FB8000380810D0A"));
            assertNotNull(awaitWeb("\"deviceId\":\"device-kks\"", "\"gpsTime\":\"110829174616\""));
            assertNotNull(awaitKafka("\"deviceId\":\"device-kks\"", "\"gpsTime\":\"110829174616\""));
        }
    }

    @Test
    void lbsMessageGetsItsPositionFromTheMapService() throws Exception {
        subscribe("device-kks");
        try (Socket terminal = new Socket("127.0.0.1", port)) {
            terminal.getOutputStream().write(hex(LOGIN));
            read(terminal, 10, 5000);
            // 460/0/9520 的 3721、3722、3723 三个已知基站(信号 20、10、5), 其余为空
            terminal.getOutputStream().write(hex("78783B2818010203040501CC002530000E89142530000E8A0A2530000E8B05"
                    + "0000000000000000000000000000000000000000000000000000010005513B0D0A"));
            String[] expected = {"\"deviceId\":\"device-kks\"", "\"locationType\":2",
                    "\"latitude\":39.915098", "\"longitude\":116.398557"};
            assertNotNull(awaitWeb(expected));
            assertNotNull(awaitKafka(expected));
        }
    }
}
