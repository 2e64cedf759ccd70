/*
 * Connects a TestTerminal to port 6991 and sends a location without a fix, carrying an extra EF
 * item with two cell entries. The test expects a general answer with result 0, then a
 * storage-topic record for vehicle-aso whose position comes from the map service. It then sends a
 * 0x0900 pass-through report and waits until the web client, subscribed through subscribe() with
 * no argument, receives it with its parsed answerIDACK.
 */
package com.zw.protocol.server.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.TestTerminal;

import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * ZYM超长待机(ASO)：未定位的位置汇报经地图服务按基站定位，应答并送达 Kafka；透传上报送达 Web 客户端
 */
class AsoServerStartTest extends ServerTestSupport {

    @Test
    void lbsLocationAndPenetrateUp() throws Exception {
        try (KafkaTail kafka = new KafkaTail(storageTopic);
             WebClient web = new WebClient().register("aso-test").subscribe();
             TestTerminal terminal = new TestTerminal(6991, null)) {
            terminal.send(0x0200, "13900139009", 1, Unpooled.wrappedBuffer(location()));
            terminal.answer(0x0200, 0);

            JSONObject stored = kafka.await(monitor("vehicle-aso"));
            assertNotNull(stored, "位置未送达 Kafka");
            JSONObject body = stored.getJSONObject("data").getJSONObject("msgBody");
            // 地图服务按已知基站 9520/3721、9520/3722 计算的位置
            assertEquals(116.40, body.getDoubleValue("longitude"), 0.01);
            assertEquals(39.91, body.getDoubleValue("latitude"), 0.01);

            // 透传上报：E6 + 类型0x0001(指令应答) + 保留 + 应答流水号 + 应答ID + 结果
            byte[] penetrate = ByteBuffer.allocate(10).put((byte) 0xE6).putShort((short) 1).putShort((short) 0)
                    .putShort((short) 5).putShort((short) 0x8900).put((byte) 0).array();
            terminal.send(0x0900, "13900139009", 2, Unpooled.wrappedBuffer(penetrate));
            // The msgID 0x0900 condition is added so that an earlier push for the same monitor,
            // such as the location, does not satisfy the wait.
            JSONObject up = web.await(monitor("vehicle-aso").and(json(m -> m.get("data") instanceof JSONObject data
                    && data.getJSONObject("msgHead") != null && data.getJSONObject("msgHead").getIntValue("msgID") == 0x0900)));
            assertNotNull(up, "透传上报未送达 Web 客户端");
            assertEquals(0x8900, up.getJSONObject("data").getJSONObject("msgBody").getIntValue("answerIDACK"));
        }
    }

    /**
     * 位置基本信息(未定位) + EF 基站附加信息(2个基站)
     */
    private static byte[] location() {
        ByteBuffer buf = ByteBuffer.allocate(128);
        // Per the JT/T 808 basic location layout: alarm, status, latitude and longitude are all 0,
        // with status 0 meaning no fix; then altitude 50, speed 0 and direction 0.
        buf.putInt(0).putInt(0).putInt(0).putInt(0).putShort((short) 50).putShort((short) 0).putShort((short) 0);
        String time = LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
        for (int i = 0; i < 12; i += 2) {
            // Each two-digit pair is parsed as hex, so "24" becomes byte 0x24, which writes the
            // time as six BCD bytes.
            buf.put((byte) Integer.parseInt(time.substring(i, i + 2), 16));
        }
        // Item length 43 = 3 bytes (0xE6, 0x0A, count 2) + 2 entries × 20 bytes each.
        buf.put((byte) 0xEF).put((byte) 43).put((byte) 0xE6).put((byte) 0x0A).put((byte) 2);
        for (int cellId : new int[]{3721, 3722}) {
            // Each entry is 7 shorts (14 bytes) + 4 bytes + 1 short = 20 bytes. Only the cell id
            // differs between the two entries.
            buf.putShort((short) 460).putShort((short) 0).putShort((short) 9520).putShort((short) cellId)
                    .putShort((short) 0).putShort((short) 0).putShort((short) 20)
                    .put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).putShort((short) 0);
        }
        // Copies only the bytes written so far, not the whole 128-byte buffer.
        byte[] bytes = new byte[buf.position()];
        buf.flip().get(bytes);
        return bytes;
    }
}
