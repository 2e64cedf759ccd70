/*
 * Receives JSON text sent to the webSocket/updateDevice message destination, parses it into a
 * SubscriptionMsg with fastjson2, and registers it through the static
 * WebSocketManager.addSubscription.
 */
package com.zw.controller;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.SubscriptionMsg;
import com.zw.handle.web.WebSocketManager;

import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/f3")
public class WebSocketMessageController {

    @MessageMapping("/webSocket/updateDevice")
    public void updateDevice(String requestContent) {
        SubscriptionMsg msg = JSON.parseObject(requestContent, SubscriptionMsg.class);
        WebSocketManager.addSubscription(msg);
    }

}
