/*
 * Pushes messages from the static WebSocketQueue to the STOMP user named by each message's device
 * number, on the user destination "/t808Msg". A failed push is logged and the next message is
 * taken.
 */
package com.zw.worker;

import com.zw.common.domain.WebSocketMsg;
import com.zw.queue.WebSocketQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.simp.SimpMessagingTemplate;

public class WebSocketWorker implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(WebSocketWorker.class);
    private final SimpMessagingTemplate simpMessaging;

    public WebSocketWorker(SimpMessagingTemplate simpMessaging) {
        this.simpMessaging = simpMessaging;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            WebSocketMsg webSocketMsg = WebSocketQueue.getMsg();
            // A null from the queue ends run for good instead of waiting, as does an interrupt.
            if (webSocketMsg == null) {
                break;
            }
            try {
                simpMessaging.convertAndSendToUser(webSocketMsg.getDeviceNumber(), "/t808Msg", webSocketMsg.getMsg());
            } catch (Exception e) {
                log.error("队列推送websocket消息异常：{}", webSocketMsg.getMsg(), e);
            }
        }
    }
}
