package com.zw.common.domain;

import lombok.Data;

/**
 * WebSocket 订阅终端
 */
@Data
public class SubscriptionMsg {

    /**
     * 终端号
     */
    private String deviceNumber;

    /**
     * 终端手机号
     */
    private String mobile;

    /**
     * 车牌号
     */
    private String plateNumber;
}
