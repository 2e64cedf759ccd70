/*
 * Talks ASCII to the port from bd.port over a plain socket. Every frame is bracketed, followed by
 * a four-hex-digit trailer and CRLF, and answers are compared byte for byte. Heartbeat T0 and
 * location T3 must be answered with S0 and S3. The location must then reach the web client
 * subscribed to 1_device-bd and the storage topic, where protocolType must be 5. A T5 batch
 * holding one location must be answered with S5,1 and stored.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zw.ServerTestSupport;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 北斗天地终端经 BdServerStart 的端口: 心跳(T0)与位置(T3)的应答, 位置送到 Web 与 Kafka; 补传(T5)
 */
class BdServerStartTest extends ServerTestSupport {

    @Value("${bd.port}")
    private int port;

    @Test
    void heartbeatAndLocationAreAnsweredAndLocationReachesWebAndKafka() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("test-device-bd").subscribe("1_device-bd");
             Socket terminal = connect(port)) {
            terminal.getOutputStream().write("[8612345678,T0]5359\r\n".getBytes(StandardCharsets.US_ASCII));
            // readNBytes(10) reads exactly the length of the expected answer, including CRLF.
            assertEquals("[S0]E836\r\n", new String(terminal.getInputStream().readNBytes(10), StandardCharsets.US_ASCII));
            terminal.getOutputStream().write(("[8612345678,T3,2024-01-02 03:04:05,4.1,25,1,8,E,116.397128,N,"
                    + "39.916527,50,90,36.5]F716\r\n").getBytes(StandardCharsets.US_ASCII));
            assertEquals("[S3]1836\r\n", new String(terminal.getInputStream().readNBytes(10), StandardCharsets.US_ASCII));
            // gpsTime 240102030405 is the T3 time 2024-01-02 03:04:05 written as yyMMddHHmmss.
            assertNotNull(web.await(containing("\"deviceId\":\"device-bd\"", "\"gpsTime\":\"240102030405\"")));
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-bd\"", "\"gpsTime\":\"240102030405\"",
                    "\"protocolType\":\"5\"")));
        }
    }

    @Test
    void reissuedLocationsAreCheckedAndReachKafka() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic); Socket terminal = connect(port)) {
            // T5 补传一条位置, 报文总长度 118 与所收一致
            terminal.getOutputStream().write(("[T5;8612345678,105,1,118;(8612345678,T3,2024-01-03 04:05:06,4.1,25,1,8,E,"
                    + "116.397128,N,39.916527,50,90,36.5)045E]A12E\r\n").getBytes(StandardCharsets.US_ASCII));
            // 12 bytes is the length of the expected answer; the ",1" matches the one location in
            // the batch.
            assertEquals("[S5,1]5093\r\n", new String(terminal.getInputStream().readNBytes(12), StandardCharsets.US_ASCII));
            assertNotNull(kafka.await(containing("\"deviceId\":\"device-bd\"", "\"gpsTime\":\"240103040506\"")));
        }
    }
}
