package com.zw.fegin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;
import com.zw.TestTerminal;

import io.netty.buffer.Unpooled;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * 809转发：种子终端(订阅种子809平台)按上级平台拍照请求上传的带定位的照片，
 * 经T809MessageUtil转成0x1500/0x1502，由Feign送到809转发服务(application.yml 中的 f3eureka809transmit)
 */
class T809TransmitTest extends AbstractServerTest {

    private static final String TRANSMIT = "http://127.0.0.1:18809/receivef3/messages";

    @Test
    void subscribedTerminalsPhotoWithLocationReachesTransmitService() throws Exception {
        int sourceMsgSn = ThreadLocalRandom.current().nextInt(10000, 60000);
        HttpClient http = HttpClient.newHttpClient();
        try (TestTerminal terminal = new TestTerminal().login()) {
            String cmd = "{\"desc\":{\"t809PlatId\":\"setting-0001\",\"sendType\":2},\"data\":{\"msgHead\":{\"msgID\":38144,"
                    + "\"msgSN\":" + sourceMsgSn + "},\"msgBody\":{\"vehicleNo\":\"京A12345\",\"vehicleColor\":2,"
                    + "\"dataType\":38146,\"dataLength\":2,\"data\":{\"lensId\":1,\"wayID\":1,\"size\":1}}}}";
            http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + httpPort + "/sendF3/message"))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(cmd)).build(),
                    HttpResponse.BodyHandlers.ofString());
            terminal.await(0x8801);

            // 0x0801 多媒体数据上传：图片 + 位置(纬度39.908000 经度116.397000)
            ByteBuffer media = ByteBuffer.allocate(48);
            media.putInt(sourceMsgSn).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1)
                    .putInt(0).putInt(3).putInt(39908000).putInt(116397000).putShort((short) 50)
                    .putShort((short) 600).putShort((short) 90).put(new byte[] {0x26, 0x12, 0x10, 0x20, 0x30, 0x05})
                    .put(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            terminal.send(0x0801, Unpooled.wrappedBuffer(media.array(), 0, media.position()));
            terminal.await(0x8800);
        }

        JSONObject received = null;
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(100);
            String body = http.send(HttpRequest.newBuilder(URI.create(TRANSMIT)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
            JSONArray list = JSON.parseArray(body);
            for (int j = 0; j < list.size(); j++) {
                JSONObject desc = list.getJSONObject(j).getJSONObject("desc");
                if (desc != null && Integer.valueOf(sourceMsgSn).equals(desc.getInteger("sourceMsgSn"))) {
                    received = list.getJSONObject(j);
                }
            }
        }
        assertNotNull(received, "809转发服务未收到拍照应答");
        assertEquals("setting-0001", received.getJSONObject("desc").getString("t809PlatId"));
        JSONObject t809 = received.getJSONObject("data");
        assertEquals(0x1500, t809.getJSONObject("msgHead").getIntValue("msgID"));
        JSONObject vehicle = t809.getJSONObject("msgBody");
        assertEquals(0x1502, vehicle.getIntValue("dataType"));
        assertEquals("京A12345", vehicle.getString("vehicleNo"));
        JSONObject gps = vehicle.getJSONObject("data").getJSONObject("gnssData");
        assertEquals(39908000, gps.getIntValue("lat"));
        assertEquals(116397000, gps.getIntValue("lon"));
    }
}
