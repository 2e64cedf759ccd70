package com.zw.fegin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.AbstractServerTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * 809转发：种子终端(订阅种子809平台)按上级平台拍照请求上传的带定位的照片，
 * 经T809MessageUtil转成0x1500/0x1502，由Feign送到809转发服务(application.yml 中的 f3eureka809transmit)
 */
class T809TransmitTest extends AbstractServerTest {

    private static final String TRANSMIT = "http://127.0.0.1:18809/receivef3/messages";

    private int sn;

    @Test
    void subscribedTerminalsPhotoWithLocationReachesTransmitService() throws Exception {
        int sourceMsgSn = ThreadLocalRandom.current().nextInt(10000, 60000);
        HttpClient http = HttpClient.newHttpClient();
        try (Socket socket = new Socket("127.0.0.1", 6961)) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            ByteBuffer reg = ByteBuffer.allocate(64);
            reg.putShort((short) 11).putShort((short) 100).put("ZWLBS".getBytes())
                    .put(Arrays.copyOf("ZW-T1".getBytes(), 20)).put("0138001".getBytes()).put((byte) 2)
                    .put("京A12345".getBytes(Charset.forName("GBK")));
            socket.getOutputStream().write(frame(0x0100, Arrays.copyOf(reg.array(), reg.position())));
            byte[] regAck = readUntil(in, 0x8100);
            socket.getOutputStream().write(frame(0x0102, Arrays.copyOfRange(regAck, 15, regAck.length - 1)));
            readUntil(in, 0x8001);

            String cmd = "{\"desc\":{\"t809PlatId\":\"setting-0001\",\"sendType\":2},\"data\":{\"msgHead\":{\"msgID\":38144,"
                    + "\"msgSN\":" + sourceMsgSn + "},\"msgBody\":{\"vehicleNo\":\"京A12345\",\"vehicleColor\":2,"
                    + "\"dataType\":38146,\"dataLength\":2,\"data\":{\"lensId\":1,\"wayID\":1,\"size\":1}}}}";
            http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + httpPort + "/sendF3/message"))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(cmd)).build(),
                    HttpResponse.BodyHandlers.ofString());
            readUntil(in, 0x8801);

            // 0x0801 多媒体数据上传：图片 + 位置(纬度39.908000 经度116.397000)
            ByteBuffer media = ByteBuffer.allocate(48);
            media.putInt(sourceMsgSn).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 1)
                    .putInt(0).putInt(3).putInt(39908000).putInt(116397000).putShort((short) 50)
                    .putShort((short) 600).putShort((short) 90).put(new byte[] {0x26, 0x12, 0x10, 0x20, 0x30, 0x05})
                    .put(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            socket.getOutputStream().write(frame(0x0801, Arrays.copyOf(media.array(), media.position())));
            readUntil(in, 0x8800);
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

    private byte[] frame(int msgId, byte[] body) {
        ByteBuffer raw = ByteBuffer.allocate(13 + body.length);
        raw.putShort((short) msgId).putShort((short) body.length)
                .put(new byte[] {0x01, 0x38, 0x00, 0x13, (byte) 0x80, 0x00}).putShort((short) ++sn).put(body);
        byte check = 0;
        for (int i = 0; i < raw.position(); i++) {
            check ^= raw.get(i);
        }
        raw.put(check);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7E);
        for (byte b : raw.array()) {
            if (b == 0x7E || b == 0x7D) {
                out.write(0x7D);
                out.write(b == 0x7E ? 0x02 : 0x01);
            } else {
                out.write(b);
            }
        }
        out.write(0x7E);
        return out.toByteArray();
    }

    /**
     * 读取平台下发的帧直到指定消息ID，返回反转义后的帧(不含标识位)
     */
    private byte[] readUntil(InputStream in, int msgId) throws Exception {
        while (true) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != 0x7E) {
                if (b < 0) {
                    throw new IllegalStateException("连接已关闭");
                }
            }
            while ((b = in.read()) != 0x7E) {
                frame.write(b == 0x7D ? (in.read() == 0x02 ? 0x7E : 0x7D) : b);
            }
            byte[] data = frame.toByteArray();
            if (data.length >= 12 && ((data[0] & 0xFF) << 8 | (data[1] & 0xFF)) == msgId) {
                return data;
            }
        }
    }
}
