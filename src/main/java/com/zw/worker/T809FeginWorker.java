/*
 * Sends queued T809 messages through FeginClient one at a time. A message whose send returns false
 * is kept and retried every 5 seconds, so later messages wait behind it.
 */
package com.zw.worker;

import com.zw.common.domain.message.Message;
import com.zw.fegin.FeginClient;
import com.zw.queue.T809FeignQueue;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class T809FeginWorker implements Runnable {
    private Logger log= LoggerFactory.getLogger(T809FeginWorker.class);
    private T809FeignQueue queue;
    private FeginClient feginClient;

    public T809FeginWorker(T809FeignQueue queue, FeginClient feginClient) {
        this.feginClient = feginClient;
        this.queue = queue;
    }

    @Override
    public void run() {
        // Held across iterations as the message still awaiting a successful send; it is cleared
        // only after success.
        Message msg=null;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                if (msg == null) {
                    // A new message is fetched only when none is pending, which keeps the queue
                    // order intact.
                    msg = queue.getMsg();
                }
                if (msg != null) {
                    if(!feginClient.workSendMessageTo809(msg)){
                        // 发送失败，保留当前消息，稍后重试
                        TimeUnit.SECONDS.sleep(5);
                        continue;
                    }
                    msg=null;
                }

            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.error("T809-FEGIN-发送数据出错：{}", e.getMessage(),e);
            }
        }
    }
}
