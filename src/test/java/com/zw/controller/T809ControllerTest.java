package com.zw.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.zw.AbstractServerTest;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 控制台 809 督办应答 (/f3/t809/serverInfo.do key 19): 0x1400/0x1403 经 Feign 送到809转发服务
 */
class T809ControllerTest extends AbstractServerTest {

    @Autowired
    private WebApplicationContext context;

    @Test
    void supervisionAckReachesTransmitService() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
        MockHttpSession session = consoleSession(mvc);
        // A random id in [10000, 60000) keeps a leftover message from an earlier run on the same
        // service from matching.
        int supervisionId = ThreadLocalRandom.current().nextInt(10000, 60000);
        mvc.perform(post("/f3/t809/serverInfo.do").session(session).param("key", "19").param("value",
                        "{\"platId\":\"setting-0001\",\"searchCenterId\":\"123456\",\"searchIp\":\"127.0.0.1\",\"vehicleNo\":\"京A12345\","
                                + "\"vehicleColor\":2,\"result\":0,\"supervisionId\":" + supervisionId + "}"))
                .andExpect(jsonPath("$.success").value(true));

        // Spaces are removed from the fetched body before comparing, so "supervisionId": 12345
        // still matches "supervisionId":12345.
        String expected = "\"supervisionId\":" + supervisionId;
        boolean received = false;
        // Up to 50 fetches with a 100 ms sleep before each, about 5 s plus request time, stopping
        // at the first match.
        for (int i = 0; i < 50 && !received; i++) {
            Thread.sleep(100);
            String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:18809/receivef3/messages"))
                    .build(), HttpResponse.BodyHandlers.ofString()).body().replace(" ", "");
            received = body.contains(expected);
        }
        assertTrue(received, "809转发服务未收到督办应答");
    }
}
