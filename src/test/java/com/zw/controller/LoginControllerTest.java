/*
 * Tests the console login's lockout and the login gate via MockMvc on the full context. Each test
 * clears the controller's failure counter because the singleton controller keeps it outside any
 * session. The result codes seen are 0 for success, 1001 for a wrong password and 1002 for locked.
 * The tests show a lock after five failures that survives a new session, a lock that ends after
 * about a minute (simulated by writing the controller's fields), and the index redirecting before
 * login and again after logout.
 */
package com.zw.controller;

import com.zw.AbstractServerTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * 控制台登录: 错误次数锁定与登录拦截
 */
class LoginControllerTest extends AbstractServerTest {

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeEach
    void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // Prevents failures from an earlier test in the shared context from locking this one.
        ReflectionTestUtils.setField(loginController, "failCount", null);
    }

    /**
     * Posts the form with the configured name and the given password, in the given session.
     */
    private ResultActions login(MockHttpSession session, String password) throws Exception {
        return mvc.perform(post("/f3/loginByPwd.do").session(session)
                .param("name", loginName).param("password", password));
    }

    @Test
    void sixthTryWithinAMinuteIsLockedEvenWithRightPassword() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // Five wrong passwords each give 1001; the sixth try, even with the right password, gives
        // 1002.
        for (int i = 0; i < 5; i++) {
            login(session, "wrong").andExpect(jsonPath("$.result").value(1001));
        }
        login(session, loginPassword).andExpect(jsonPath("$.result").value(1002));
        // A locked login sets no session marker, so the index still redirects.
        mvc.perform(get("/f3/index.do").session(session)).andExpect(redirectedUrl("/f3/login.do"));
        // 换一个会话(丢弃 cookie)也仍被锁定
        login(new MockHttpSession(), loginPassword).andExpect(jsonPath("$.result").value(1002));
    }

    @Test
    void lockEndsAfterAMinute() throws Exception {
        // Sets the state instead of waiting: five failures with the last one 61 s ago, just past a
        // one-minute window, so the right password yields 0.
        ReflectionTestUtils.setField(loginController, "failCount", 5);
        ReflectionTestUtils.setField(loginController, "lastFail", System.currentTimeMillis() - 61 * 1000);
        login(new MockHttpSession(), loginPassword).andExpect(jsonPath("$.result").value(0));
    }

    @Test
    void indexNeedsLoginAndOpensAfterIt() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // A fresh session has no marker, so the interceptor redirects.
        mvc.perform(get("/f3/index.do").session(session)).andExpect(redirectedUrl("/f3/login.do"));
        login(session, loginPassword).andExpect(jsonPath("$.result").value(0));
        mvc.perform(get("/f3/index.do").session(session)).andExpect(status().isOk()).andExpect(view().name("index"));
        // Logout renders the login view and drops the marker, so the next index request redirects
        // again.
        mvc.perform(get("/f3/loginOut.do").session(session)).andExpect(view().name("login"));
        mvc.perform(get("/f3/index.do").session(session)).andExpect(redirectedUrl("/f3/login.do"));
    }
}
