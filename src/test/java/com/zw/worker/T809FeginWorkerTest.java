/*
 * Checks that a message sent while the 809 service fails is held in T809FeignQueue and later
 * delivered by T809FeginWorker. A FeginF3client lambda throws on its first two calls and records
 * every call after that; FeginClient receives the lambda and the queue by reflection. After the
 * first send fails, a worker thread retries until a delivery shows up. The counts then show one
 * delivery after exactly three calls.
 */
package com.zw.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;
import com.zw.fegin.FeginClient;
import com.zw.fegin.FeginF3client;
import com.zw.queue.T809FeignQueue;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 809转发服务不可用时消息进入T809FeignQueue，由T809FeginWorker在服务恢复后送达
 */
class T809FeginWorkerTest {

    @Test
    @SuppressWarnings("unchecked")
    void messageHeldWhileServiceDownIsDeliveredOnceItIsBack() throws Exception {
        // The test takes the first declared constructor and expects it to have a single reference
        // parameter.
        Constructor<T809FeignQueue> constructor = (Constructor<T809FeignQueue>) T809FeignQueue.class.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        // The (Object) cast passes one null argument rather than a null varargs array.
        T809FeignQueue queue = constructor.newInstance((Object) null);

        // 前两次调用服务不可用，之后恢复
        AtomicInteger calls = new AtomicInteger();
        List<String> received = new CopyOnWriteArrayList<>();
        FeginF3client service = msg -> {
            // Calls one and two throw; from the third call on, the message is recorded and
            // "success" is returned.
            if (calls.incrementAndGet() <= 2) {
                throw new IllegalStateException("Connection refused");
            }
            received.add(msg);
            return "success";
        };
        FeginClient feginClient = new FeginClient();
        ReflectionTestUtils.setField(feginClient, "feginF3client", service);
        ReflectionTestUtils.setField(feginClient, "queue", queue);

        MsgDesc desc = new MsgDesc();
        desc.setT809PlatId("setting-0001");
        desc.setMsgID(0x1500);
        Message message = new Message();
        message.setDesc(desc);
        // Call one fails here, so nothing is received yet and the message stays queued.
        feginClient.sendMessageTo809(message);
        assertTrue(received.isEmpty());

        Thread worker = new Thread(new T809FeginWorker(queue, feginClient));
        // As a daemon, the worker cannot keep the JVM alive if it ignores the interrupt.
        worker.setDaemon(true);
        worker.start();
        try {
            long end = System.currentTimeMillis() + 15000;
            // The loop polls every 100 ms for up to 15 s. The extra 300 ms afterwards lets a
            // duplicate delivery show up before the counts are checked.
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            Thread.sleep(300);
        } finally {
            worker.interrupt();
        }
        assertEquals(1, received.size());
        // The three calls are the failed send, one failed retry by the worker, and the successful
        // retry.
        assertEquals(3, calls.get());
        assertEquals("setting-0001", JSON.parseObject(received.get(0), Message.class).getDesc().getT809PlatId());
    }
}
