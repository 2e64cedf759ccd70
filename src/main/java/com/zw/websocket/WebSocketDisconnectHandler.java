/*
 * Handles WebSocket session disconnect events by reading the closed session's id. Any exception
 * raised while handling is caught and logged, so it never propagates back to the Spring event
 * publisher.
 */
package com.zw.websocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

@Component
public class WebSocketDisconnectHandler implements ApplicationListener<SessionDisconnectEvent> {
    private Logger logger = LoggerFactory.getLogger(WebSocketDisconnectHandler.class);

    @Override
    public void onApplicationEvent(SessionDisconnectEvent sessionDisconnectEvent) {
        try {
            String sessionId = sessionDisconnectEvent.getSessionId();

        } catch (Exception e) {
            logger.error("websocket链接断开,处理失败。");
        }
    }
}
