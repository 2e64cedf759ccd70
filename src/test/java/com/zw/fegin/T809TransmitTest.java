/*
 * Drives two 809 forwarding paths end to end. A superior-platform request is posted to
 * /sendF3/message, and the test terminal answers it over its own socket. The test then polls a
 * JSON list at the forwarding service's address until an entry carries the same sourceMsgSn. Each
 * test draws a random source serial, so entries left by earlier runs or by the other test are not
 * matched. received checks the platform ID, the 0x1500 message ID and the expected sub-type, then
 * returns the message body for the case-specific checks.
 */
package com.zw.fegin;

import static com.zw.TestTerminal.GBK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;
import com.zw.TestTerminal;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * 809转发：种子终端(订阅种子809平台)对上级平台请求的应答，经T809MessageUtil转成0x1500，
 * 由Feign送到809转发服务(application.yml 中的 f3eureka809transmit)
 */
class T809TransmitTest extends AbstractServerTest {

    /**
     * The forwarding service must already be listening at this fixed address; a refused connection
     * makes received throw.
     */
    private static final String TRANSMIT = "http://127.0.0.1:18809/receivef3/messages";

    @Test
    void subscribedTerminalsPhotoWithLocationReachesTransmitService() throws Exception {
        // Range 10000 to 59999 keeps the serial within 16 bits, even with the +7 used below (at
        // most 60006).
        int sourceMsgSn = ThreadLocalRandom.current().nextInt(10000, 60000);
        try (TestTerminal terminal = new TestTerminal().login()) {
            request(sourceMsgSn, 0x9502, "{\"lensId\":1,\"wayID\":1,\"size\":1}");
            // Waits for the platform's 0x8801 to the terminal, skipping other frames, so the
            // upload below follows the forwarded request.
            terminal.await(0x8801);

            // 0x0801 多媒体数据上传：图片 + 位置(纬度39.908000 经度116.397000)
            ByteBuffer media = ByteBuffer.allocate(48);
            // The first four bytes carry sourceMsgSn. Then come four single bytes, a 28-byte block
            // in 0x0200 location order, and four image bytes: 40 of the 48 allocated bytes, and
            // only those 40 are sent.
            media.putInt(sourceMsgSn).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1)
                    .putInt(0).putInt(3).putInt(39908000).putInt(116397000).putShort((short) 50)
                    .putShort((short) 600).putShort((short) 90).put(new byte[] {0x26, 0x12, 0x10, 0x20, 0x30, 0x05})
                    .put(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            terminal.send(0x0801, Unpooled.wrappedBuffer(media.array(), 0, media.position()));
            // Waiting for 0x8800 keeps the socket open until the platform has replied to the
            // upload.
            terminal.await(0x8800);
        }

        JSONObject vehicle = received(sourceMsgSn, 0x1502);
        assertEquals("京A12345", vehicle.getString("vehicleNo"));
        JSONObject gps = vehicle.getJSONObject("data").getJSONObject("gnssData");
        assertEquals(39908000, gps.getIntValue("lat"));
        assertEquals(116397000, gps.getIntValue("lon"));
    }

    @Test
    void terminalsAnswerToTextRequestReachesTransmitServiceWithMsgSequence() throws Exception {
        int sourceMsgSn = ThreadLocalRandom.current().nextInt(10000, 60000);
        try (TestTerminal terminal = new TestTerminal().login()) {
            // msgSequence is offset by 7 so that the check below can tell it apart from
            // sourceMsgSn.
            request(sourceMsgSn, 0x9503, "{\"msgSequence\":" + (sourceMsgSn + 7) + ",\"msgPriority\":1,\"msgContent\":\"平台消息\"}");
            TestTerminal.Frame text = terminal.await(0x8300);
            ByteBuf body = text.body();
            // Skips the leading flag byte of the 0x8300 body and decodes the rest as GBK.
            assertEquals("平台消息", body.toString(1, body.readableBytes() - 1, GBK));
            // Answers with 0x0001 and result 0. received then expects result 0, with msgID equal
            // to the msgSequence sent above.
            terminal.generalAnswer(text);
        }

        JSONObject vehicle = received(sourceMsgSn, 0x1503);
        assertEquals(sourceMsgSn + 7, vehicle.getJSONObject("data").getIntValue("msgID"));
        assertEquals(0, vehicle.getJSONObject("data").getIntValue("result"));
    }

    /**
     * 上级平台经 /sendF3/message 下发 0x9500 车辆监管请求
     */
    private void request(int sourceMsgSn, int dataType, String data) throws Exception {
        // 38144 is 0x9500 in decimal. The other desc and body values are passed through as given.
        postJson("/sendF3/message", "{\"desc\":{\"t809PlatId\":\"setting-0001\",\"sendType\":2},\"data\":{\"msgHead\":"
                + "{\"msgID\":38144,\"msgSN\":" + sourceMsgSn + "},\"msgBody\":{\"vehicleNo\":\"京A12345\",\"vehicleColor\":2,"
                + "\"dataType\":" + dataType + ",\"dataLength\":2,\"data\":" + data + "}}}");
    }

    /**
     * 809转发服务为该请求收到的0x1500消息体，检查其子业务类型
     */
    private static JSONObject received(int sourceMsgSn, int dataType) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        JSONObject received = null;
        // Polls every 100 ms, up to 100 times, which is about 10 seconds plus request time. The
        // whole list is read each round, and a later matching entry replaces an earlier one.
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(100);
            String body = http.send(HttpRequest.newBuilder(URI.create(TRANSMIT)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            // The service's answer is parsed as a JSON array, and each element's desc.sourceMsgSn
            // is compared.
            JSONArray list = JSON.parseArray(body);
            for (int j = 0; j < list.size(); j++) {
                JSONObject desc = list.getJSONObject(j).getJSONObject("desc");
                // getInteger returns null when sourceMsgSn is absent, and equals then gives false
                // instead of throwing.
                if (desc != null && Integer.valueOf(sourceMsgSn).equals(desc.getInteger("sourceMsgSn"))) {
                    received = list.getJSONObject(j);
                }
            }
        }
        assertNotNull(received, "809转发服务未收到应答");
        assertEquals("setting-0001", received.getJSONObject("desc").getString("t809PlatId"));
        JSONObject t809 = received.getJSONObject("data");
        assertEquals(0x1500, t809.getJSONObject("msgHead").getIntValue("msgID"));
        assertEquals(dataType, t809.getJSONObject("msgBody").getIntValue("dataType"));
        return t809.getJSONObject("msgBody");
    }
}
