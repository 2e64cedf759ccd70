/*
 * Connects a plain socket to the port from gv.port and sends '$'-terminated ASCII reports. For the
 * IMEI known to the test data, a GTHBD heartbeat must get exactly one SACK answer. A GTFRI fixed
 * report must then reach the web client subscribed to 1_device-gv and the storage topic with its
 * device number and coordinates. When only the IMEI is changed to an unknown one, the server
 * closes the connection without answering.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;

import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * 移为(GV)终端经 GvServerStart 建立的管道接入: 心跳应答, 定时位置上报送到 Kafka 与订阅的 Web 客户端
 */
class GvServerStartTest extends ServerTestSupport {

    private static final String HEARTBEAT =
            "+ACK:GTHBD,060100,135790246811220,GV300,20240101120000,11F0$";

    private static final String FIXED_REPORT = "+RESP:GTFRI,060100,135790246811220,GV300,12345,10,1,1,4.3,92,70.0,"
            + "121.354335,31.222073,20240101120000,0460,0000,18d8,6141,00,2000.0,12345:12:34,,,80,210100,,,,"
            + "20240101120005,11F0$";

    @Value("${gv.port}")
    private int gvPort;

    @Test
    void heartbeatIsAnsweredAndFixedReportReachesKafkaAndWebClient() throws Exception {
        try (WebClient web = new WebClient().register("gv-test-client").subscribe("1_device-gv");
             Socket terminal = connect(gvPort);
             KafkaTail kafka = new KafkaTail(storageTopic)) {
            terminal.getOutputStream().write(HEARTBEAT.getBytes(StandardCharsets.US_ASCII));
            // The answer repeats 060100 and 11F0 from the heartbeat.
            String answer = "+SACK:GTHBD,060100,11F0$";
            assertEquals(answer, new String(terminal.getInputStream().readNBytes(answer.length()),
                    StandardCharsets.US_ASCII));
            // 心跳只应答一次
            terminal.setSoTimeout(1000);
            // Nothing more arriving within the 1-second timeout shows that the heartbeat was
            // answered only once.
            assertThrows(SocketTimeoutException.class, () -> terminal.getInputStream().read());

            terminal.getOutputStream().write(FIXED_REPORT.getBytes(StandardCharsets.US_ASCII));

            // Web 客户端收到的第一条带位置点的消息
            JSONObject webLocation = web.await(json(m -> m.get("data") instanceof JSONObject data
                    && data.get("msgBody") instanceof JSONObject body && body.containsKey("latitude")));
            assertEquals(31.222073, webLocation.getJSONObject("data").getJSONObject("msgBody").getDoubleValue("latitude"));
            assertEquals("vehicle-gv", webLocation.getJSONObject("desc").getString("monitorId"));
            // Kafka records are matched by desc.deviceId, which the server fills in from the
            // registered device.
            JSONObject kafkaLocation = kafka.await(json(m -> "device-gv".equals(m.getJSONObject("desc").getString("deviceId"))));
            assertNotNull(kafkaLocation, "Kafka 未收到移为位置");
            // deviceNumber must equal the IMEI field of the report.
            assertEquals("135790246811220", kafkaLocation.getJSONObject("desc").getString("deviceNumber"));
            assertEquals(121.354335, kafkaLocation.getJSONObject("data").getJSONObject("msgBody")
                    .getDoubleValue("longitude"));
        }
    }

    @Test
    void unregisteredImeiIsClosedWithoutAnswer() throws Exception {
        try (Socket terminal = connect(gvPort)) {
            // Only the IMEI differs from the accepted heartbeat, so the closing can only come from
            // the IMEI being unknown.
            terminal.getOutputStream().write(HEARTBEAT.replace("135790246811220", "135790246899999")
                    .getBytes(StandardCharsets.US_ASCII));
            // A read of -1 means the server closed the socket without answering.
            assertEquals(-1, terminal.getInputStream().read());
        }
    }
}
