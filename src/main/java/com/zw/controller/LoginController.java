/*
 * Handles console login for one account whose name and password come from properties: it serves
 * the login view, removes the session key on logout, and checks posted credentials. Failures are
 * counted in instance fields shared by all requests and guarded by the synchronized method; once
 * five are counted, attempts are refused until a minute has passed since the last failure.
 */
package com.zw.controller;

import com.zw.domain.ResultBean;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/f3")
public class LoginController {

    @Value("${system.console.name}")
    private String loginName;
    @Value("${system.console.password}")
    private String loginPassword;

    /**
     * Null until the first failure; read and written only inside the synchronized login method.
     */
    private Integer failCount;
    private Long lastFail;

    @RequestMapping("/login.do")
    public String login() {
        return "login";
    }

    @RequestMapping("/loginOut.do")
    public String loginOut(HttpServletRequest request) {
        request.getSession().removeAttribute("USER_SESSION_KEY");
        return "login";
    }

    @RequestMapping(value = "/loginByPwd.do", method = RequestMethod.POST, produces = {"application/json;charset=utf-8"})
    @ResponseBody
    public synchronized ResultBean loginByPwd(HttpServletRequest request, HttpSession session, String name, String password) {
        long now = System.currentTimeMillis();
        // 1. 频繁登录检测
        Integer loginFailCount = failCount;
        Long lastFailTime = lastFail;
        if (loginFailCount != null && lastFailTime != null) {
            long diff = now - lastFailTime;
            if (loginFailCount >= 5) {
                // Example: after a fifth failure at time t, a try at t+30s gets 1002, while at
                // t+61s the local count drops to 0, so a further failure stores 1.
                if (diff < 60 * 1000) { // 1分钟
                    return new ResultBean(1002, "错误次数过多，1分钟内禁止登录");
                } else {
                    // 超过一分钟，清空计数
                    loginFailCount = 0;
                }
            }
        }
        // 2. 检查密码是否正确
        if (Objects.equals(loginName, name)&& Objects.equals(loginPassword, password)) {
            // A new session id is issued before the key is stored, so the id held before login
            // does not carry the logged-in state.
            request.changeSessionId();
            // Random value whose presence marks the session as logged in; logout removes it.
            session.setAttribute("USER_SESSION_KEY", UUID.randomUUID().toString());
            return new ResultBean(0, "登录成功");
        } else {
            // 密码错误，累计错误数
            if (loginFailCount == null) loginFailCount = 0;
            loginFailCount++;
            failCount = loginFailCount;
            lastFail = now;
            return new ResultBean(1001, "账户或密码错误");
        }
    }



}
