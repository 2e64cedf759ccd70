/*
 * Blocking queue of Message objects waiting to be forwarded over 809, with a soft size cap and an
 * ops alarm. Producers call sendMsg; a consumer blocks in getMsg.
 */
package com.zw.queue;

import com.zw.common.devops.DevOpsUtil;
import com.zw.common.devops.DevopsConstant;
import com.zw.common.devops.models.DevOpsAlarmInfo;
import com.zw.common.domain.message.Message;

import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.stereotype.Component;

/**
 * 809协议转发消息队列
 */
@Component
public class T809FeignQueue {

    private static final int ALARM_COUNT = 1000;

    private final LinkedBlockingQueue<Message> queue;

    private final DevOpsUtil devOpsUtil;

    private T809FeignQueue(DevOpsUtil devOpsUtil) {
        this.devOpsUtil = devOpsUtil;
        this.queue = new LinkedBlockingQueue<>();
    }

    public Message getMsg() throws InterruptedException {
        return queue.take();
    }

    /**
     * synchronized keeps the size check, the drop and the put together across concurrent senders.
     */
    public synchronized void sendMsg(Message msg) {
        try {
            // Once size exceeds 16383 the oldest message is dropped first. At 16384 queued, one is
            // removed and the new one added, so the size stays at 16384.
            if (queue.size() > 16383) {
                queue.remove();
            }
            int queueSize = queue.size();
            // The alarm is pushed on every send while more than 1000 messages wait. For example,
            // each send at 1001 or more queued pushes another alarm with the current count.
            if (queueSize > ALARM_COUNT) {
                String conunt = "已堆积待(" + queueSize + ")转发809数据，疑是(f3-eureka-server)项目异常，建议重启后观察";
                DevOpsAlarmInfo alarmInfo = new DevOpsAlarmInfo(conunt, DevopsConstant.WAIT_DATA_ALARM);
                devOpsUtil.pushAlarmInfo(alarmInfo, "T809_feign_queue");
            }
            queue.put(msg);
        } catch (Exception ignored) {
        }
    }
}
