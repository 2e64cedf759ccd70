/*
 * Unit-tests the forwarding rule of T808ForwardedClientManager without starting a server. The
 * manager is built through its declared no-argument constructor, and its registerManager,
 * vehicleDao and queue fields are replaced by reflection. Then one third-party platform is added.
 * The vehicleDao mock links that platform's id to one SIM number, and the registerManager mock
 * resolves that number to the shared monitor. The queue subclass records each Message it is handed
 * instead of sending it. Each test calls sendMsg with a mocked channel whose remote IP decides
 * whether the sender is the platform itself.
 */
package com.zw.handle.t808;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.db.ThirdPlatForm;
import com.zw.common.domain.message.Message;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.dao.VehicleDao;
import com.zw.handle.RegisterManager;

import io.netty.channel.Channel;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 808转发第三方平台的订阅规则：已订阅且服务未到期才转发，不回发给数据来源平台
 */
class T808ForwardedClientManagerTest {

    /**
     * Raw frame handed to sendMsg; the first test uses assertSame, so the forwarded message must
     * carry this very array instance.
     */
    private static final byte[] ORIGINAL = {0x7e, 0x02, 0x00, 0x7e};

    /**
     * Filled by the overridden sendToT808Msg below. JUnit 5 creates a new test instance per test
     * method by default, so each test starts with an empty list.
     */
    private final List<Message> sent = new ArrayList<>();

    /**
     * The registerManager mock returns this same object, so a test that changes it, such as
     * setting an expiry date, changes what the manager sees.
     */
    private final MonitorInfo monitor = new MonitorInfo();

    private T808ForwardedClientManager manager;

    @BeforeEach
    void setUp() throws Exception {
        // getDeclaredConstructor plus setAccessible lets the test call the constructor even if it
        // is not public.
        Constructor<T808ForwardedClientManager> constructor = T808ForwardedClientManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
        RegisterManager registerManager = mock(RegisterManager.class);
        monitor.setMonitorId("vehicle-0001");
        when(registerManager.getRegisteredMonitor("13800138000", "1")).thenReturn(monitor);
        VehicleDao vehicleDao = mock(VehicleDao.class);
        when(vehicleDao.findSimNumberByFormId("third-0001")).thenReturn(List.of("13800138000"));
        ReflectionTestUtils.setField(manager, "registerManager", registerManager);
        ReflectionTestUtils.setField(manager, "vehicleDao", vehicleDao);
        // Only sendToT808Msg is overridden, so the test observes just the messages the manager
        // passes to that method.
        ReflectionTestUtils.setField(manager, "queue", new KafkaProducerQueue(null) {
            @Override
            public void sendToT808Msg(Message message) {
                sent.add(message);
            }
        });
        ThirdPlatForm platForm = new ThirdPlatForm();
        platForm.setId("third-0001");
        // Same address that notSentBackToSourcePlatform uses as the sender, which makes the sender
        // count as this platform.
        platForm.setPlatformIp("127.0.0.2");
        manager.addThridPlatMap(platForm);
    }

    @Test
    void subscribedTerminalForwarded() {
        manager.sendMsg("13800138000", "1", ORIGINAL, channelFrom("127.0.0.1"));
        assertEquals(1, sent.size());
        // The desc uuid carries the id of the target platform.
        assertEquals("third-0001", sent.get(0).getDesc().getUuid());
        assertSame(ORIGINAL, ((JSONObject) sent.get(0).getData()).get("original"));
    }

    @Test
    void expiredServiceNotForwarded() {
        // An expiry date one day in the past must stop forwarding even though the terminal is
        // subscribed.
        monitor.setExpireDate(LocalDateTime.now().minusDays(1));
        manager.sendMsg("13800138000", "1", ORIGINAL, channelFrom("127.0.0.1"));
        assertTrue(sent.isEmpty());
    }

    @Test
    void notSentBackToSourcePlatform() {
        // The sender IP equals the platform's registered IP, so the data must not go back to it.
        manager.sendMsg("13800138000", "1", ORIGINAL, channelFrom("127.0.0.2"));
        assertTrue(sent.isEmpty());
    }

    private static Channel channelFrom(String ip) {
        Channel channel = mock(Channel.class);
        when(channel.remoteAddress()).thenReturn(new InetSocketAddress(ip, 40000));
        return channel;
    }
}
