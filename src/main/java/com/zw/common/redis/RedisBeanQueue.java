/*
 * Decouples Redis writes from business threads. Any thread calls the static putRedisBean, which
 * does a non-blocking offer into one bounded queue shared by every instance. A single daemon
 * worker started by start() takes beans in order and applies them through RedisHelper, choosing
 * the operation from each bean's type. Beans queued before start() wait until the worker runs, and
 * stop() interrupts the worker, leaving any remaining beans unwritten.
 */
package com.zw.common.redis;

import com.zw.common.redis.domain.RedisBean;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Redis写入队列：业务线程放入数据，由后台线程依次写入Redis
 */
@Component
public class RedisBeanQueue {

    private static final Logger log = LoggerFactory.getLogger(RedisBeanQueue.class);

    /**
     * 队列最大长度，超出时丢弃新数据
     */
    private static final int MAX_QUEUE_SIZE = 100000;

    /**
     * The queue is static, so it can be filled before the Spring bean exists. Its capacity of
     * 100000 makes offer return false rather than block when the queue is full.
     */
    private static final LinkedBlockingQueue<RedisBean> QUEUE = new LinkedBlockingQueue<>(MAX_QUEUE_SIZE);

    private final RedisHelper redisHelper;

    private Thread worker;

    public RedisBeanQueue(RedisHelper redisHelper) {
        this.redisHelper = redisHelper;
    }

    /**
     * 放入待写入Redis的数据
     */
    public static void putRedisBean(RedisBean redisBean) {
        // A null bean or null key is ignored silently, so callers get no signal that it was
        // dropped.
        if (redisBean == null || redisBean.getKey() == null) {
            return;
        }
        if (!QUEUE.offer(redisBean)) {
            log.warn("Redis写入队列已满,丢弃数据:{}", redisBean.getKey());
        }
    }

    /**
     * 待写入Redis的数据条数
     */
    public static int getRedisQueueCount() {
        return QUEUE.size();
    }

    @PostConstruct
    public void start() {
        worker = new Thread(this::work, "redis-bean-queue-worker");
        // As a daemon thread, the worker does not keep the JVM alive if stop() is never called.
        worker.setDaemon(true);
        worker.start();
    }

    @PreDestroy
    public void stop() {
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            RedisBean bean;
            try {
                // take() blocks until a bean arrives. An interrupt from stop() lands here and ends
                // the loop after the interrupt flag is restored.
                bean = QUEUE.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            try {
                write(bean);
            } catch (Exception e) {
                // A failing write is logged and dropped, and the worker moves on to the next bean.
                // Failed writes are not retried.
                log.error("Redis写入[{}]异常:{}", bean.getKey(), e.getMessage());
            }
        }
    }

    private void write(RedisBean bean) {
        // Any type other than hash or delete, including TYPE_STRING, falls through to a plain set.
        switch (bean.getType()) {
            case RedisBean.TYPE_HASH:
                redisHelper.setHashField(bean.getKey(), bean.getField(), bean.getData(), bean.getSeconds(),
                        bean.getSubarea());
                break;
            case RedisBean.TYPE_DELETE:
                redisHelper.del(bean.getKey(), bean.getSubarea());
                break;
            default:
                redisHelper.set(bean.getKey(), bean.getData(), bean.getSeconds(), bean.getSubarea());
                break;
        }
    }
}
