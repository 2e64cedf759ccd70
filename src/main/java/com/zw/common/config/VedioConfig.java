package com.zw.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 视频服务器配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "vedio")
public class VedioConfig {

    /**
     * 视频服务器地址
     */
    private String checkServerHost = "127.0.0.1";

    /**
     * 视频服务器TCP端口
     */
    private Integer checkPort = 7971;
}
