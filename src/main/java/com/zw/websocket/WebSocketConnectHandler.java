/*
 * Handles each STOMP connect event from Spring's WebSocket messaging by reading the connecting
 * principal's name and the session id, and returns early when the frame carries no authenticated
 * user.
 */
package com.zw.websocket;

import org.springframework.context.ApplicationListener;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionConnectEvent;

@Component
public class WebSocketConnectHandler implements ApplicationListener<SessionConnectEvent> {

    @Override
    public void onApplicationEvent(SessionConnectEvent sessionConnectEvent) {
        StompHeaderAccessor stompHeaderAccessor = StompHeaderAccessor.wrap(sessionConnectEvent.getMessage());
        // A connect frame without a principal has a null user, so returning here keeps getName()
        // below from throwing.
        if(stompHeaderAccessor == null || stompHeaderAccessor.getUser() == null) {
            return;
        }
        String deviceNum = stompHeaderAccessor.getUser().getName();
        String sessionId = stompHeaderAccessor.getSessionId();

    }

}
