/*
 * Spring-managed buffer for web request objects with two limits. Past 20000 entries the oldest is
 * dropped. Past 1000 entries, Message objects with certain IDs are discarded instead of queued.
 */
package com.zw.queue;

import com.zw.common.domain.message.Message;

import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.stereotype.Component;

/**
 * web请求消息队列
 *
 */
@Component
public class WebQueue {

    private final LinkedBlockingQueue<Object> queue;

    private WebQueue() {
        this.queue = new LinkedBlockingQueue<>();
    }

    public Object getMsg() throws InterruptedException {
        return queue.take();
    }

    public synchronized void sendMsg(Object msg) {
        try {
            // For example, with 20001 queued the head is removed before the new item is
            // considered.
            if (queue.size() > 20000) {
                queue.remove();
            }
            if (queue.size() > 1000 && msg instanceof Message) {

                switch (((Message) msg).getDesc().getMsgID()) {
                    // These IDs return without being added; other IDs and objects that are not
                    // Message are still queued.
                    case 512, 4101, 4102, 36869, 36870 ->
                            {
                                //超过1千条时丢弃这些消息，保证系统稳定
                                return;
                            }
                    default -> {
                    }
                }
            }
            queue.put(msg);
        } catch (Exception ignored) {
        }
    }

    public Integer getQueueSize() {
        return queue.size();
    }

}
