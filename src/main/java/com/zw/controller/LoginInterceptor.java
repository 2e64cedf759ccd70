/*
 * Decides whether a console HTTP request has logged in by looking for a marker attribute in the
 * existing session. preHandle and the WebSocket handshake both call isLoggedIn, so one login opens
 * both.
 */
package com.zw.controller;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录拦截：会话中无登录标识时跳转登录页
 */
public class LoginInterceptor implements HandlerInterceptor {

    /**
     * 登录成功后会话中保存的属性名(见LoginController)
     */
    public static final String USER_SESSION_KEY = "USER_SESSION_KEY";

    /**
     * 会话中是否有登录标识(控制台页面与 WebSocket 握手共用)
     */
    public static boolean isLoggedIn(HttpServletRequest request) {
        // getSession(false) never creates a session for anonymous requests; no session means not
        // logged in.
        HttpSession session = request.getSession(false);
        return session != null && session.getAttribute(USER_SESSION_KEY) != null;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (isLoggedIn(request)) {
            return true;
        }
        // Prefixed with the context path so the redirect still works when the app is deployed
        // under one. Returning false stops the handler from running.
        response.sendRedirect(request.getContextPath() + "/f3/login.do");
        return false;
    }
}
