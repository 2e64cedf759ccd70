/*
 * Pairs a WebClient on the web port with a TestTerminal in the same test. The first test waits
 * until the subscription to 1_device-0001 is registered, logs the terminal in, sends a location,
 * and expects it pushed to the client as JSON. The second sends text command 0x8300 through the
 * web client and checks the frame the terminal receives. The terminal then answers, and the
 * general answer must be pushed back with the answered id and serial.
 */
package com.zw.handle.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson2.JSONObject;
import com.zw.ServerTestSupport;
import com.zw.TestTerminal;

import org.junit.jupiter.api.Test;

/**
 * Web 端口(WebServerStart)上的客户端: 注册、订阅后收到终端位置; 下发指令到终端, 终端应答推回客户端
 */
class WebServerHandlerTest extends ServerTestSupport {

    @Test
    void subscribedClientReceivesLocation() throws Exception {
        try (WebClient web = new WebClient().register("web-test-subscribe").subscribe("1_device-0001");
             TestTerminal terminal = new TestTerminal()) {
            // The subscription is only recorded once the server processes it, so
            // WebClientManager.checkSubscription is polled for up to 50 × 100 ms; otherwise the
            // location could be published before anyone is subscribed.
            for (int i = 0; i < 50 && !WebClientManager.checkSubscription("1_device-0001"); i++) {
                Thread.sleep(100);
            }
            terminal.login().location();
            // Waits for the first push whose desc.msgID is 0x0200 and takes its data part.
            JSONObject data = await(web, 0x0200).getJSONObject("data");
            assertEquals(0x0200, data.getJSONObject("msgHead").getIntValue("msgID"));
            assertEquals("device-0001", data.getJSONObject("msgBody").getJSONObject("monitorInfo").getString("deviceId"));
            assertEquals(60.0, data.getJSONObject("msgBody").getDoubleValue("gpsSpeed"));
        }
    }

    @Test
    void textCommandReachesTerminalAndAnswerComesBack() throws Exception {
        try (WebClient web = new WebClient().register("web-test-command"); TestTerminal terminal = new TestTerminal()) {
            terminal.login();
            JSONObject desc = new JSONObject();
            desc.put("deviceId", "device-0001");
            // desc.deviceId and msgHead.mobile name the target terminal; the body holds the sign
            // flag 1 and the text.
            web.send(0x8300, desc, JSONObject.of("msgHead", JSONObject.of("msgID", 0x8300, "mobile", TestTerminal.MOBILE,
                    "deviceType", "1"), "msgBody", JSONObject.of("sign", 1, "txt", "文本下发")));

            TestTerminal.Frame frame = terminal.read(0x8300);
            assertEquals(TestTerminal.MOBILE, frame.mobile());
            // The first body byte is the sign flag; the remaining bytes are the GBK text, read
            // with toString.
            assertEquals(1, frame.body().readUnsignedByte());
            assertEquals("文本下发", frame.body().toString(TestTerminal.GBK));

            // The terminal acknowledges the received frame; the server must push the answer to the
            // client with answerIDACK 0x8300 and msgSNACK equal to that frame's serial.
            terminal.generalAnswer(frame);
            JSONObject answer = await(web, 0x0001).getJSONObject("data").getJSONObject("msgBody");
            assertEquals(0x8300, answer.getIntValue("answerIDACK"));
            assertEquals(frame.msgSn(), answer.getIntValue("msgSNACK"));
        }
    }

    /**
     * 等待 desc.msgID 为所给值的推送
     */
    private static JSONObject await(WebClient web, int msgId) throws Exception {
        // Matches on desc.msgID only, so any push with that id, from any terminal, satisfies it.
        JSONObject message = web.await(json(m -> m.getJSONObject("desc").getIntValue("msgID") == msgId));
        assertNotNull(message, "未收到消息 " + msgId);
        return message;
    }
}
