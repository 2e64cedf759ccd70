/*
 * Tracks one status record per Kafka worker key so a scheduled check can decide whether to create
 * a new thread. The lifecycle is createKafkaStatusWork when a thread is made,
 * setKafkaStatusWorkIng once it runs, setLastTime as a heartbeat, and stopKafkaStatusWork when it
 * ends. isAllowRunKafkaWork and isWorkerStatusByEnum read that state. createKafkaStatusWork
 * replaces any earlier record for the key, so a recreated thread starts fresh.
 */
package com.zw.common.kafka.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * kafka工作线程状态记录，供定时任务判断线程是否需要重建
 */
public final class KafkaVarible {

    /**
     * 工作线程多久(毫秒)未更新状态视为堵塞
     */
    private static final long WORKER_TIMEOUT = 60 * 1000L;

    /**
     * Concurrent map because workers write and the checker reads from different threads.
     */
    private static final Map<KafkaKeyEnum, WorkStatus> STATUS_MAP = new ConcurrentHashMap<>();

    /**
     * 最近一次创建的线程是否仍在启动期内(创建后未超过seconds秒且尚未开始工作)，是则本次不再新建线程
     *
     * @param key     线程标识
     * @param seconds 启动期(秒)
     */
    public static boolean isAllowRunKafkaWork(KafkaKeyEnum key, int seconds) {
        WorkStatus status = STATUS_MAP.get(key);
        if (status == null || status.working) {
            return false;
        }
        // True only inside the startup window; seconds = 30 with a thread created 10 s ago and not
        // yet working gives 10000 < 30000, so true. The product is computed as long, so large
        // seconds values do not overflow int.
        return System.currentTimeMillis() - status.createTime < seconds * 1000L;
    }

    /**
     * 线程是否存活：已开始工作且最近仍在更新状态
     */
    public static boolean isWorkerStatusByEnum(KafkaKeyEnum key) {
        WorkStatus status = STATUS_MAP.get(key);
        if (status == null || !status.working) {
            return false;
        }
        // Alive means working and heartbeat within 60 s: lastTime 45 s ago is alive, 61 s ago is
        // not, and a key that was never started or was stopped is not.
        return System.currentTimeMillis() - status.lastTime < WORKER_TIMEOUT;
    }

    /**
     * 记录新建线程
     */
    public static void createKafkaStatusWork(KafkaKeyEnum key) {
        long now = System.currentTimeMillis();
        WorkStatus status = new WorkStatus();
        status.createTime = now;
        status.lastTime = now;
        status.working = false;
        STATUS_MAP.put(key, status);
    }

    /**
     * 线程开始工作
     */
    public static void setKafkaStatusWorkIng(KafkaKeyEnum key) {
        // computeIfAbsent lets a worker start without a prior create call; such a record keeps
        // createTime 0.
        WorkStatus status = STATUS_MAP.computeIfAbsent(key, k -> new WorkStatus());
        status.working = true;
        status.lastTime = System.currentTimeMillis();
    }

    /**
     * 更新线程最近工作时间
     */
    public static void setLastTime(KafkaKeyEnum key) {
        WorkStatus status = STATUS_MAP.get(key);
        if (status != null) {
            status.lastTime = System.currentTimeMillis();
        }
    }

    /**
     * 线程停止工作
     */
    public static void stopKafkaStatusWork(KafkaKeyEnum key) {
        WorkStatus status = STATUS_MAP.get(key);
        if (status != null) {
            status.working = false;
        }
    }

    /**
     * 线程状态
     */
    private static class WorkStatus {
        /**
         * Volatile so each single write made by a worker thread is visible to the checking thread.
         */
        private volatile long createTime;
        private volatile long lastTime;
        private volatile boolean working;
    }
}
