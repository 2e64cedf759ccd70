package com.zw;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * 启动整个程序(各协议端口、Web 端口、控制台)的测试基类; 所有子类共用同一个 Spring 上下文
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AbstractServerTest {

    @LocalServerPort
    protected int httpPort;
}
