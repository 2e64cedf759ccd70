/*
 * Configures Spring's STOMP-over-WebSocket support in three places. The HTTP upgrade at
 * /f3/webSocket passes only when LoginInterceptor finds a console login in the session. Each
 * inbound CONNECT frame may then bind a Principal named after its deviceNumber header. Frames sent
 * to /app go to application message handlers, while /t808Msg and /topic are served by Spring's
 * in-memory simple broker. The Principal set here is what user destinations such as /user/t808Msg
 * are resolved against.
 */
package com.zw.config;

import com.zw.controller.LoginInterceptor;

import java.security.Principal;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.server.HandshakeInterceptor;

/**
 * 控制台的 STOMP 推送: 仅同源且已登录控制台的会话可握手, 连接时以 CONNECT 头 deviceNumber 作为用户,
 * 订阅 /user/t808Msg 即收到该终端的消息 (WebSocketWorker)
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // The interceptor runs on the plain HTTP request before the protocol upgrade, so it can
        // read the servlet session.
        registry.addEndpoint("/f3/webSocket").addInterceptors(new HandshakeInterceptor() {
            @Override
            public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response,
                                           WebSocketHandler wsHandler, Map<String, Object> attributes) {
                // The cast needs a servlet-based server. isLoggedIn never creates a session, so
                // the client must send the session cookie it got from logging in.
                if (LoginInterceptor.isLoggedIn(((ServletServerHttpRequest) request).getServletRequest())) {
                    return true;
                }
                // Returning false with 403 aborts the upgrade, and the client's connect future
                // fails (WebSocketConfigTest expects an ExecutionException).
                response.setStatusCode(HttpStatus.FORBIDDEN);
                return false;
            }

            // Required by the interface; nothing needs doing after a successful handshake.
            @Override
            public void afterHandshake(ServerHttpRequest request, ServerHttpResponse response,
                                       WebSocketHandler wsHandler, Exception exception) {
            }
        });
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // Client SENDs to /app/... go to message-mapping handlers, e.g.
        // /app/webSocket/updateDevice in the tests.
        registry.setApplicationDestinationPrefixes("/app");
        registry.enableSimpleBroker("/t808Msg", "/topic");
    }

    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {
        registration.interceptors(new ChannelInterceptor() {
            @Override
            public Message<?> preSend(Message<?> message, MessageChannel channel) {
                // getAccessor can return null for messages not built with STOMP headers; the guard
                // lets those pass unchanged.
                StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
                // Only CONNECT carries the user; later frames of the same session keep the
                // Principal set here.
                if (accessor != null && StompCommand.CONNECT.equals(accessor.getCommand())) {
                    String deviceNumber = accessor.getFirstNativeHeader("deviceNumber");
                    // A missing or blank header leaves the connection without a user, but it is
                    // still accepted.
                    if (StringUtils.isNotBlank(deviceNumber)) {
                        // The Principal's name is just the device number, so two consoles
                        // connecting with the same number get the same user name.
                        Principal user = () -> deviceNumber;
                        accessor.setUser(user);
                    }
                }
                // The frame is always passed on; returning null here would drop it.
                return message;
            }
        });
    }
}
