/*
 * Runs the same login, realtime and logout sequence against three OBD ports, one device type per
 * CSV row, building each frame by hand. frame wraps a body in the ## envelope with a fixed VIN and
 * an XOR check. realtime builds the data body, whose field order differs between the three types,
 * and now supplies six-byte UTC timestamps. The realtime frame must produce a Kafka record
 * carrying the encoded position and also a web push. The logout frame must make the server close
 * the socket.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * OBD 三个端口(国标/杭州/环境)：登录、实时数据(含位置)上报到 Kafka 与 Web 客户端、登出断开
 */
class ObdServerStartTest extends ServerTestSupport {

    @ParameterizedTest
    @CsvSource({"6998,97", "6999,99", "7000,100"})
    void loginRealtimeLogout(int port, String deviceType) throws Exception {
        String monitorId = "vehicle-obd" + deviceType;
        // The ICCID is 16 fixed digits plus the device type zero-padded to four, so it has 20
        // characters; for "97" it is 89860000000000000097.
        String iccid = "8986000000000000" + String.format("%04d", Integer.parseInt(deviceType));
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("obd-test-" + deviceType).subscribe("1_device-obd" + deviceType);
             Socket terminal = connect(port)) {
            // The login body is six timestamp bytes, the two bytes 0 and 1, then the 20 ASCII
            // ICCID bytes, 28 bytes in all.
            ByteArrayOutputStream login = new ByteArrayOutputStream();
            login.write(now());
            login.write(new byte[]{0, 1});
            login.write(iccid.getBytes(StandardCharsets.US_ASCII));
            terminal.getOutputStream().write(frame(1, login.toByteArray()));
            // The pause gives the server time to handle the login before the realtime frame
            // arrives on the same connection.
            Thread.sleep(500);
            terminal.getOutputStream().write(frame(2, realtime(deviceType)));

            JSONObject stored = kafka.await(monitor(monitorId));
            assertNotNull(stored, "实时数据未送达 Kafka");
            JSONObject location = stored.getJSONObject("data").getJSONObject("msgBody");
            // The ints 120153576 and 30287459 written in realtime come back as about 120.15 and
            // 30.28, one unit per millionth of a degree, within the 0.01 tolerance.
            assertEquals(120.15, location.getDoubleValue("longitude"), 0.01);
            assertEquals(30.28, location.getDoubleValue("latitude"), 0.01);
            assertNotNull(web.await(monitor(monitorId)), "实时数据未推送到 Web 客户端");

            // The logout body is eight bytes: a timestamp followed by the short 9.
            terminal.getOutputStream().write(frame(4, ByteBuffer.allocate(8).put(now()).putShort((short) 9).array()));
            // read returns -1 only at end of stream, so this holds only once the server has closed
            // the connection after logout.
            assertEquals(-1, terminal.getInputStream().read(), "登出后应断开连接");
        }
    }

    /**
     * 实时信息：采集时间 [+流水号] + 0x02 发动机数据流及位置
     */
    private static byte[] realtime(String deviceType) {
        // The chained puts fill exactly 37 bytes, ending with the longitude, latitude and a third
        // int; adding a field without raising the size throws BufferOverflowException.
        ByteBuffer engine = ByteBuffer.allocate(37);
        engine.putShort((short) (60 * 256)).put((byte) 100).put((byte) 150).put((byte) 150)
                .putShort((short) (1500 * 8)).putShort((short) 200)
                .putShort((short) 4000).putShort((short) 4000).put((byte) 50).putShort((short) 100)
                .putShort((short) 9000).putShort((short) 9000).putShort((short) 100).put((byte) 60).put((byte) 40)
                .put((byte) 0).putInt(120153576).putInt(30287459).putInt(123456);
        // 64 bytes cover the longest layout, type 100 at 6 + 3 + 6 + 37 = 52 bytes; the copy below
        // trims the array to what was written.
        ByteBuffer body = ByteBuffer.allocate(64).put(now());
        // Type 97 writes 0x02 before the short 7, type 99 writes the short first, and any other
        // type writes the short, then 0x02, then a second timestamp.
        switch (deviceType) {
            case "97":
                body.put((byte) 0x02).putShort((short) 7);
                break;
            case "99":
                body.putShort((short) 7).put((byte) 0x02);
                break;
            default:
                body.putShort((short) 7).put((byte) 0x02).put(now());
                break;
        }
        body.put(engine.array());
        byte[] bytes = new byte[body.position()];
        // flip sets the limit to the written position, so get copies exactly the bytes counted
        // above.
        body.flip().get(bytes);
        return bytes;
    }

    private static byte[] now() {
        // UTC is used, and the year is cut to its last two digits by modulo 100.
        LocalDateTime t = LocalDateTime.now(ZoneOffset.UTC);
        return new byte[]{(byte) (t.getYear() % 100), (byte) t.getMonthValue(), (byte) t.getDayOfMonth(),
                (byte) t.getHour(), (byte) t.getMinute(), (byte) t.getSecond()};
    }

    /**
     * ## + 命令(1) + VIN(17) + 版本(1) + 加密(1) + 长度(2) + 数据 + 异或校验(1)
     */
    private static byte[] frame(int cmd, byte[] body) {
        // inner holds everything after the two '#' except the check: 1 command byte, 17 VIN bytes,
        // version, encryption and a 2-byte length, 22 bytes plus the body.
        ByteBuffer inner = ByteBuffer.allocate(22 + body.length);
        inner.put((byte) cmd).put("LZWADAGA5JB000001".getBytes(StandardCharsets.US_ASCII)).put((byte) 1).put((byte) 1)
                .putShort((short) body.length).put(body);
        byte check = 0;
        // The XOR covers command through body and excludes the '#' bytes; inner's capacity equals
        // its content, so array() holds no padding.
        for (byte b : inner.array()) {
            check ^= b;
        }
        // The frame is inner plus 3 bytes: two '#' in front and the check byte at the end.
        return ByteBuffer.allocate(inner.capacity() + 3).put((byte) '#').put((byte) '#').put(inner.array())
                .put(check).array();
    }
}
