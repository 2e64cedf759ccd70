/*
 * Wraps a ThreadPoolExecutor of daemon threads named f3-executor-N and runs each task under its
 * own name. While a task runs, its name and start time are kept in a concurrent map. getExecutors
 * reports the pool counters plus a snapshot of that map as JSON. Tasks are keyed only by name, so
 * two concurrent tasks with the same name share one entry: the later start overwrites it, and the
 * first to finish removes it.
 */
package com.zw.component;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台工作线程池
 * <p>
 * 执行任务时以任务名称命名所在线程，并记录正在运行的任务，供页面查看。
 */
public class F3ExecutorPool {

    private static final Logger log = LoggerFactory.getLogger(F3ExecutorPool.class);

    private final ThreadPoolExecutor executor;

    /**
     * 正在运行的任务：任务名称 : 开始时间(毫秒)
     */
    private final Map<String, Long> runningTasks = new ConcurrentHashMap<>();

    public F3ExecutorPool(int corePoolSize, int maximumPoolSize, int keepAliveTime, int queueCapacity) {
        AtomicInteger threadNo = new AtomicInteger();
        // Daemon threads do not keep the JVM running at shutdown.
        ThreadFactory threadFactory = r -> {
            Thread thread = new Thread(r, "f3-executor-" + threadNo.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // The maximum is raised to the core size when smaller, since ThreadPoolExecutor rejects
        // max < core. queueCapacity must be positive. Once the queue is full and all threads up to
        // the maximum are busy, AbortPolicy makes executeRunnable throw RejectedExecutionException
        // in the caller.
        this.executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maximumPoolSize), keepAliveTime,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(queueCapacity), threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 以指定名称执行任务
     *
     * @param name     任务名称
     * @param runnable 任务
     */
    public void executeRunnable(String name, Runnable runnable) {
        executor.execute(() -> {
            Thread current = Thread.currentThread();
            String oldName = current.getName();
            // The thread is renamed only for the duration of the task. The finally block restores
            // its pool name before the thread is reused.
            current.setName(name);
            runningTasks.put(name, System.currentTimeMillis());
            try {
                runnable.run();
            } catch (Throwable e) {
                // Throwable is caught, including Errors, so task failures are logged and never
                // reach the executor.
                log.error("线程[{}]执行异常:{}", name, e.getMessage(), e);
            } finally {
                runningTasks.remove(name);
                current.setName(oldName);
            }
        });
    }

    /**
     * 获取线程池运行情况
     */
    public JSONObject getExecutors() {
        JSONObject info = new JSONObject();
        info.put("corePoolSize", executor.getCorePoolSize());
        info.put("maximumPoolSize", executor.getMaximumPoolSize());
        info.put("poolSize", executor.getPoolSize());
        info.put("activeCount", executor.getActiveCount());
        info.put("queueSize", executor.getQueue().size());
        info.put("completedTaskCount", executor.getCompletedTaskCount());
        JSONArray tasks = new JSONArray();
        // ConcurrentHashMap iteration is weakly consistent, and the counters above are read
        // separately, so the report may not be an exact single moment.
        runningTasks.forEach((name, startTime) -> {
            JSONObject task = new JSONObject();
            task.put("name", name);
            task.put("startTime", startTime);
            tasks.add(task);
        });
        info.put("runningTasks", tasks);
        return info;
    }
}
