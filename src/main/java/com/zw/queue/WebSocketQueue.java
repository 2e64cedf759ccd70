/*
 * Static blocking queue of WebSocketMsg. sendMsg drops the oldest entry once more than 20000 wait,
 * and getMsg blocks for the next one.
 */
package com.zw.queue;

import com.zw.common.domain.WebSocketMsg;

import java.util.concurrent.LinkedBlockingQueue;

public class WebSocketQueue {

    private static final LinkedBlockingQueue<WebSocketMsg> queue = new LinkedBlockingQueue<>();

    public static synchronized void sendMsg(WebSocketMsg msg) {
        try {
            if (queue.size() > 20000) {
                queue.remove();
            }
            queue.put(msg);
        } catch (InterruptedException ex) {
            // Restoring the interrupt flag lets the caller see the interrupt; the message is not
            // queued.
            Thread.currentThread().interrupt();
        }
    }

    public static WebSocketMsg getMsg() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reached only after an interrupt.
        return null;
    }


}
