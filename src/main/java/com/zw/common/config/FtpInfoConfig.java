package com.zw.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * FTP服务器配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "ftp")
public class FtpInfoConfig {

    /**
     * FTP服务器地址
     */
    private String host = "127.0.0.1";

    /**
     * FTP服务器端口
     */
    private Integer port = 21;

    /**
     * 用户名
     */
    private String name = "f3ftp";

    /**
     * 密码
     */
    private String pwd = "f3ftp";

    /**
     * 文件存放目录
     */
    private String path = "/";
}
