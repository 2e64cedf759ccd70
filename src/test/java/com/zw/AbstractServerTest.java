/*
 * Base for integration tests that run against the real server on a random port. It exposes that
 * port, the console credentials from configuration and the shared LoginController. It also offers
 * two helpers: consoleSession logs in through MockMvc and returns the session carrying the login
 * marker, and postJson sends a real HTTP request to the running server.
 */
package com.zw;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.zw.controller.LoginController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 启动整个程序(各协议端口、Web 端口、控制台)的测试基类; 所有子类共用同一个 Spring 上下文
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AbstractServerTest {

    /**
     * Filled with the port chosen at startup. Every URL built by subclasses uses it.
     */
    @LocalServerPort
    protected int httpPort;

    /**
     * 控制台登录账户(application.yml 的 system.console)
     */
    @Value("${system.console.name}")
    protected String loginName;
    @Value("${system.console.password}")
    protected String loginPassword;

    @Autowired
    protected LoginController loginController;

    /**
     * 清除登录错误计数(各测试共用同一个控制器), 再登录控制台, 返回已登录的会话
     */
    protected MockHttpSession consoleSession(MockMvc mvc) throws Exception {
        // Set to null, not 0. Without this reset, five earlier wrong passwords in another test
        // would make this login answer 1002 (locked).
        ReflectionTestUtils.setField(loginController, "failCount", null);
        MockHttpSession session = new MockHttpSession();
        // The login result is not checked. If it fails, the session lacks the marker and protected
        // pages later redirect to /f3/login.do.
        mvc.perform(post("/f3/loginByPwd.do").session(session).param("name", loginName).param("password", loginPassword));
        return session;
    }

    /**
     * 向本程序的 HTTP 接口 POST 一段 JSON, 返回应答正文
     */
    protected String postJson(String path, String json) throws Exception {
        // A new client is made per call and no timeout is set, so a hung endpoint blocks the test.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + httpPort + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
