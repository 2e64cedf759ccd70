/*
 * Spring-managed blocking queue of UnknowDeviceBean records. putUnknowDevice adds a record, getMsg
 * blocks until one is available, and getQueueSize reports the current backlog.
 */
package com.zw.queue;

import com.zw.common.domain.UnknowDeviceBean;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UnknowDeviceQueue {
    private static final Logger log = LoggerFactory.getLogger(UnknowDeviceQueue.class);

    private final LinkedBlockingQueue<UnknowDeviceBean> queue;

    private UnknowDeviceQueue() {
        this.queue = new LinkedBlockingQueue<>();
    }

    public UnknowDeviceBean getMsg() throws InterruptedException {
        return queue.take();
    }

    public Integer getQueueSize(){
        return queue.size();
    }

    public void putUnknowDevice(UnknowDeviceBean msg) {
        try {
            // No capacity is set, so put does not wait for space; if it throws, the record is
            // logged and not queued.
            queue.put(msg);
        } catch (Exception ex) {
            log.error("exception:{}", ex.getMessage(), ex);
        }
    }
}
