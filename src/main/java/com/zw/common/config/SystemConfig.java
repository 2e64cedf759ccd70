package com.zw.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 系统配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "system")
public class SystemConfig {

    /**
     * 启动时是否清空监控对象在线状态缓存
     */
    private boolean initVehicleStatus = true;

    /**
     * KKS协议是否校验数据
     */
    private boolean calcelValidityEnable = false;

    /**
     * 是否推送监控对象状态变化消息
     */
    private boolean noticStatusEnable = true;

    /**
     * 是否打印详细日志
     */
    private boolean showLogDetailsEnable = false;

    /**
     * 是否开启宇通数据转发
     */
    private boolean yuTongEnable = false;

    /**
     * 指令上报查询服务地址
     */
    private String instructUrl = "http://127.0.0.1:18810";
}
