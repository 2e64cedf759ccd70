/*
 * End-to-end check of the console push path over a real WebSocket. The first test logs in over
 * plain HTTP to get a session cookie and connects STOMP with that cookie and a deviceNumber
 * header. It subscribes to /user/t808Msg, asks the application to watch the device, and waits
 * until WebSocketManager reports it. Then it runs a TestTerminal that logs in and sends a
 * location, and waits for a pushed message mentioning the location. The second test shows that a
 * handshake without a cookie fails.
 */
package com.zw.config;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zw.AbstractServerTest;
import com.zw.TestTerminal;
import com.zw.handle.web.WebSocketManager;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.messaging.converter.StringMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * 控制台的 STOMP 推送: 登录控制台后以终端号连接并订阅 /user/t808Msg, 经 /app/webSocket/updateDevice 订阅终端后收到其消息;
 * 未登录的握手被拒绝
 */
class WebSocketConfigTest extends AbstractServerTest {

    @Test
    void subscribedConsoleReceivesTerminalMessages() throws Exception {
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        // Payloads arrive and are sent as raw strings, so messages can be searched with contains
        // and the JSON in send goes out as-is.
        client.setMessageConverter(new StringMessageConverter());
        StompHeaders connect = new StompHeaders();
        // The inbound interceptor turns this header into the Principal name. It is the same number
        // used in the updateDevice request below.
        connect.add("deviceNumber", "0138001380");
        // Waits at most 10 s for the handshake and STOMP CONNECT; a hang fails with a
        // TimeoutException.
        StompSession session = client.connectAsync("ws://127.0.0.1:" + httpPort + "/f3/webSocket", loginCookie(), connect,
                new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
        // Filled on the STOMP client's thread and drained on the test thread, so a thread-safe
        // queue is needed.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        session.subscribe("/user/t808Msg", new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return String.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                received.add((String) payload);
            }
        });
        // The /app prefix routes this frame to an application handler rather than the broker.
        session.send("/app/webSocket/updateDevice", "{\"deviceNumber\":\"0138001380\"}");
        // Polls at most 50 × 100 ms, about 5 s, and stops as soon as the device is registered. If
        // it never is, the test goes on and fails at the final assertion.
        for (int i = 0; i < 50 && !WebSocketManager.checkDevice("0138001380", null, null); i++) {
            Thread.sleep(100);
        }
        // try-with-resources closes the terminal connection after the login and one location
        // report.
        try (TestTerminal terminal = new TestTerminal()) {
            terminal.login().location();
        }
        boolean location = false;
        // Each poll waits up to 10 s. Non-location messages are skipped, and the loop ends once a
        // location is seen or the queue stays empty for 10 s.
        for (String msg = received.poll(10, TimeUnit.SECONDS); msg != null && !location;
             msg = received.poll(10, TimeUnit.SECONDS)) {
            location = msg.contains("T808位置");
        }
        // Disconnects before asserting, so a failed check does not leave the session open.
        session.disconnect();
        client.stop();
        assertTrue(location, "未收到终端位置");
    }

    @Test
    void handshakeWithoutConsoleLoginIsRefused() {
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        // With no cookie, beforeHandshake answers 403, and get wraps the failed connect in an
        // ExecutionException.
        assertThrows(ExecutionException.class, () -> client.connectAsync("ws://127.0.0.1:" + httpPort + "/f3/webSocket",
                new WebSocketHttpHeaders(), new StompHeaders(), new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS));
    }

    /**
     * 登录控制台, 握手头带上会话 Cookie
     */
    private WebSocketHttpHeaders loginCookie() throws Exception {
        // The login goes through the shared controller, so its failure counter is cleared first.
        ReflectionTestUtils.setField(loginController, "failCount", null);
        // The password is URL-encoded so characters such as & or = do not break the form.
        String form = "name=" + loginName + "&password=" + URLEncoder.encode(loginPassword, StandardCharsets.UTF_8);
        HttpResponse<String> login = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                        URI.create("http://127.0.0.1:" + httpPort + "/f3/loginByPwd.do"))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
        // Keeps only the name=value part of the first Set-Cookie, e.g. "JSESSIONID=ABC; Path=/;
        // HttpOnly" becomes "JSESSIONID=ABC". orElseThrow fails the test if the login set no
        // cookie.
        headers.add("Cookie", login.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0]);
        return headers;
    }
}
