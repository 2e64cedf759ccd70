/*
 * Lets a request through only when an existing session holds USER_SESSION_KEY. Otherwise it
 * redirects to the login page under the context path and stops the handler chain.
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

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Passing false avoids creating a session for a request that is not logged in.
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute(USER_SESSION_KEY) != null) {
            return true;
        }
        // With context path /console the redirect goes to /console/f3/login.do.
        response.sendRedirect(request.getContextPath() + "/f3/login.do");
        return false;
    }
}
