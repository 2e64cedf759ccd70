package com.zw.handle.web;

import static org.junit.jupiter.api.Assertions.fail;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 测试用 Web 端客户端: web.port 上 4 字节长度 + Message JSON
 */
public class TestWebClient implements AutoCloseable {

    private final Socket socket;

    public TestWebClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        socket.setSoTimeout(10000);
    }

    public void send(int msgId, JSONObject desc, Object data) throws IOException {
        desc.put("msgID", msgId);
        JSONObject message = new JSONObject();
        message.put("desc", desc);
        message.put("data", data);
        byte[] bytes = message.toJSONString().getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /**
     * 读取推送的消息, 直到 desc.msgID 为所给值
     */
    public JSONObject await(int msgId) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        try {
            while (true) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                JSONObject message = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
                if (message.getJSONObject("desc").getIntValue("msgID") == msgId) {
                    return message;
                }
            }
        } catch (SocketTimeoutException e) {
            return fail("未收到消息 " + msgId);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
