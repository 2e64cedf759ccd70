/*
 * Connects a TestTerminal to port 6990 and sends a location without a fix. Its F3 extra item holds
 * two cell entries and two Wi-Fi entries. The test checks the 0x8001 general answer, then the
 * storage-topic record for vehicle-f3 with the map-service position, then a push to the web client
 * subscribed to 1_device-f3. location() builds the body byte by byte, and putBcd writes digit
 * strings two characters per byte.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.TestTerminal;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * F3超待：未定位的位置汇报带基站与 Wi-Fi，经地图服务定位，应答并送达 Kafka 与订阅的 Web 客户端
 */
class F3ServerStartTest extends ServerTestSupport {

    @Test
    void lbsWifiLocation() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("f3-test").subscribe("1_device-f3");
             TestTerminal terminal = new TestTerminal(6990, null)) {
            terminal.send(0x0200, "13900139010", 3, Unpooled.wrappedBuffer(location()));

            ByteBuf ack = terminal.read(0x8001).body();
            // The general answer body holds the answered serial (3) followed by the answered
            // message id (0x0200).
            assertEquals(3, ack.getShort(0));
            assertEquals(0x0200, ack.getUnsignedShort(2));

            JSONObject stored = kafka.await(monitor("vehicle-f3"));
            assertNotNull(stored, "位置未送达 Kafka");
            JSONObject body = stored.getJSONObject("data").getJSONObject("msgBody");
            // 地图服务按已知基站 9520/3721、9520/3723 计算的位置
            assertEquals(116.39, body.getDoubleValue("longitude"), 0.01);
            assertEquals(39.92, body.getDoubleValue("latitude"), 0.01);
            assertNotNull(web.await(monitor("vehicle-f3")), "位置未推送到 Web 客户端");
        }
    }

    /**
     * 位置基本信息(未定位) + F3 附加信息: 0x08 基站(2个) + 0x09 Wi-Fi(2个)
     */
    private static byte[] location() {
        ByteBuffer buf = ByteBuffer.allocate(200);
        // The basic location fields are all zero: no alarm, no status bits and no coordinates, so
        // the position must come from the cells and Wi-Fi.
        buf.putInt(0).putInt(0).putInt(0).putInt(0).putShort((short) 50).putShort((short) 0).putShort((short) 0);
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
        putBcd(buf, now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")));
        // The F3 tag is followed by 2, and two sub-items, 0x08 and 0x09, follow.
        buf.put((byte) 0xF3).put((byte) 2);
        // Length 12 + 2 × 24 = 60. The 12 header bytes are 1 + 4 + 1 + 1 + 3 (BCD time) + 1 + 1.
        buf.put((byte) 0x08).put((byte) (12 + 2 * 24)).put((byte) 1).putInt(0).put((byte) 1).put((byte) 0);
        putBcd(buf, now.format(DateTimeFormatter.ofPattern("HHmmss")));
        buf.put((byte) 0).put((byte) 2);
        for (int cellId : new int[]{3721, 3723}) {
            // Each entry is 6 shorts + 1 byte + 2 shorts + 2 bytes + 1 short + 3 bytes = 24 bytes,
            // matching the length above.
            buf.putShort((short) 460).putShort((short) 0).putShort((short) 9520).putShort((short) cellId)
                    .putShort((short) 0).putShort((short) 0).put((byte) 60).putShort((short) 0).putShort((short) 0)
                    .put((byte) 0).put((byte) 0).putShort((short) 0).put((byte) 0).put((byte) 0).put((byte) 0);
        }
        // Length 12 + 2 × 7 = 26: 1 byte, an 8-byte text, then 3 bytes; each Wi-Fi entry is a
        // 6-byte MAC plus 1 byte.
        buf.put((byte) 0x09).put((byte) (12 + 2 * 7)).put((byte) 1).put("F3V1.0  ".getBytes())
                .put((byte) 80).put((byte) 20).put((byte) 2);
        for (String mac : new String[]{"f0b4295d1201", "f0b4295d1202"}) {
            // putBcd parses base 16, so it also turns a 12-character MAC such as f0b4295d1201 into
            // 6 raw bytes.
            putBcd(buf, mac);
            buf.put((byte) 60);
        }
        byte[] bytes = new byte[buf.position()];
        buf.flip().get(bytes);
        return bytes;
    }

    private static void putBcd(ByteBuffer buf, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            // Each two-character pair is parsed as hex, so "24" becomes 0x24. The string is read
            // two characters at a time, so it must have even length.
            buf.put((byte) Integer.parseInt(digits.substring(i, i + 2), 16));
        }
    }
}
