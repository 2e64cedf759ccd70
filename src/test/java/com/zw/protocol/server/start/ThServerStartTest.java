/*
 * Sends a text V1 login to the terminal port, then a binary position frame that starts with '$'.
 * It waits until that position appears both in a web push and on the Kafka storage topic, with its
 * time moved to Beijing time.
 */
package com.zw.protocol.server.start;

import static io.netty.buffer.ByteBufUtil.decodeHexDump;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zw.ServerTestSupport;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 天禾终端经 ThServerStart 的端口: V1 登入后上报二进制($)位置
 */
class ThServerStartTest extends ServerTestSupport {

    @Value("${th.port}")
    private int port;

    @Test
    void loginThenLocationReachesWebAndKafka() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-th").subscribe("1_device-th");
             Socket terminal = connect(port)) {
            terminal.getOutputStream().write(("*HQ,4106012736,V1,080605,A,3122.1234,N,12128.5678,E,000.0,000,"
                    + "130717,FFFFFBFF#").getBytes(StandardCharsets.US_ASCII));
            // The pause lets the server register the device from the V1 login before the binary
            // frame arrives.
            Thread.sleep(500);
            terminal.getOutputStream().write(decodeHexDump("24410601273603040502012431221234001212856700030090FFFFFBFF000000"));
            // 时间 UTC 24-01-02 03:04:05 转为北京时间
            assertNotNull(web.await(containing("\"deviceId\":\"device-th\"", "\"gpsTime\":\"240102110405\"")));
            // Kafka must show the same shifted time: 03:04:05 UTC plus eight hours gives 11:04:05,
            // hence 240102110405.
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-th\"", "\"gpsTime\":\"240102110405\"")));
        }
    }
}
