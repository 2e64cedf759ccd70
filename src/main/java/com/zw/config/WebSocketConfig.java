/*
 * Sets up a STOMP-over-WebSocket endpoint at /f3/webSocket for any origin. An in-memory simple
 * broker serves the /t808Msg and /topic prefixes, and /app routes to application handlers. An
 * inbound interceptor names the session's user from a header on the CONNECT frame.
 */
package com.zw.config;

import java.security.Principal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * 控制台的 STOMP 推送: 连接时以 CONNECT 头 deviceNumber 作为用户,
 * 订阅 /user/t808Msg 即收到该终端的消息 (WebSocketWorker)
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // An origin pattern of "*" accepts every origin; setAllowedOrigins("*") would not be
        // allowed with credentials.
        registry.addEndpoint("/f3/webSocket").setAllowedOriginPatterns("*");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.setApplicationDestinationPrefixes("/app");
        // The simple broker keeps subscriptions in this process's memory only.
        registry.enableSimpleBroker("/t808Msg", "/topic");
    }

    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {
        registration.interceptors(new ChannelInterceptor() {
            @Override
            public Message<?> preSend(Message<?> message, MessageChannel channel) {
                StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
                // Only CONNECT frames are inspected; later frames in the session carry the user
                // stored at connect time.
                if (accessor != null && StompCommand.CONNECT.equals(accessor.getCommand())) {
                    String deviceNumber = accessor.getFirstNativeHeader("deviceNumber");
                    // A missing or blank header leaves the user unset, so that session has no user
                    // name to target.
                    if (StringUtils.isNotBlank(deviceNumber)) {
                        // Principal's only abstract method is getName, so this lambda returns the
                        // device number as the user name.
                        Principal user = () -> deviceNumber;
                        accessor.setUser(user);
                    }
                }
                return message;
            }
        });
    }
}
