package com.zw.common.domain;

import lombok.Data;

/**
 * 推送给 WebSocket 订阅者的消息
 */
@Data
public class WebSocketMsg {

    /**
     * 终端号
     */
    private String deviceNumber;

    /**
     * 消息内容
     */
    private String msg;
}
