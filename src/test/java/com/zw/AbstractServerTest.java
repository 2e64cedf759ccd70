package com.zw;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * 启动整个程序(各协议端口、Web 端口、控制台)的测试基类; 所有子类共用同一个 Spring 上下文
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AbstractServerTest {

    @LocalServerPort
    protected int httpPort;

    /**
     * 控制台登录账户(application.yml 的 system.console)
     */
    @Value("${system.console.name}")
    protected String loginName;
    @Value("${system.console.password}")
    protected String loginPassword;

    /**
     * 向本程序的 HTTP 接口 POST 一段 JSON, 返回应答正文
     */
    protected String postJson(String path, String json) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + httpPort + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
