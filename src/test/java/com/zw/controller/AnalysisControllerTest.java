/*
 * Tests the console's message-analysis endpoint through MockMvc against the full application
 * context, with a console session logged in before each test. One test sends a captured T808
 * location frame with deviceType 1 and checks that each decoded value appears in the returned
 * message. The other sends the same frame with an unsupported deviceType and checks the refusal.
 */
package com.zw.controller;

import com.zw.AbstractServerTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 控制台报文解析 /f3/analysis.do
 */
class AnalysisControllerTest extends AbstractServerTest {

    /**
     * 0x0200 位置汇报: 终端 013800138000, 纬度 30.123456, 经度 120.654321, 速度 60.0, 时间 251210120000, 里程 1234
     */
    private static final String T808_0200 = "7E020000220138001380000001000000000000000201CBA5C0073109F1"
            + "000A0258005A2512101200000104000004D2047E";

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    private MockHttpSession session;

    @BeforeEach
    void setUp() throws Exception {
        // Built from the live context, so the real handler interceptors, including the login
        // check, apply to these requests.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        // Without this session, every request would be redirected to the login page instead of
        // reaching the controller.
        session = consoleSession(mvc);
    }

    @Test
    void t808LocationIsDecodedIntoItsFields() throws Exception {
        // $.message holds a JSON string, so the matchers look for quoted "dataValue" pairs inside
        // it. The expected number drops the leading zero of the frame's BCD terminal number.
        mvc.perform(post("/f3/analysis.do").session(session).param("deviceType", "1").param("value", T808_0200))
                .andExpect(jsonPath("$.message", allOf(
                        containsString("\"dataValue\":\"13800138000\""),
                        containsString("\"dataValue\":\"30.123456\""),
                        containsString("\"dataValue\":\"120.654321\""),
                        containsString("\"dataValue\":\"60.0\""),
                        containsString("\"dataValue\":\"251210120000\""),
                        containsString("\"dataValue\":\"1234\""))));
    }

    @Test
    void unknownTypeIsNotSupported() throws Exception {
        // Only deviceType changes from the first test, so the refusal comes from the type and not
        // from the frame.
        mvc.perform(post("/f3/analysis.do").session(session).param("deviceType", "55").param("value", T808_0200))
                .andExpect(jsonPath("$.result").value(false))
                .andExpect(jsonPath("$.message").value("该协议暂不支持解析"));
    }
}
