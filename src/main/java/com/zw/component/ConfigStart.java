/*
 * Starts the background workers once the Spring application is up. As an ApplicationRunner with
 * order 50, its run method calls start after all setter injections are done. start builds
 * WebWorker, UnknowDeviceWorker, T809FeginWorker, WebSocketWorker and ProgressInformWorker from
 * the injected queues, managers and clients. It then submits each of them to the shared
 * F3ExecutorPool under a label.
 */
package com.zw.component;

import com.zw.common.config.FtpInfoConfig;
import com.zw.common.kafka.queue.KafkaProducerQueue;
import com.zw.fegin.FeginClient;
import com.zw.handle.RegisterManager;
import com.zw.handle.web.WebClientManager;
import com.zw.manager.StatusManager;
import com.zw.queue.T809FeignQueue;
import com.zw.queue.WebQueue;
import com.zw.worker.ProgressInformWorker;
import com.zw.worker.T809FeginWorker;
import com.zw.worker.UnknowDeviceWorker;
import com.zw.worker.WebSocketWorker;
import com.zw.worker.WebWorker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

/**
 * 描述：开启数据推送等后台工作线程
 **/
@Component
@Order(50)
public class ConfigStart implements ApplicationRunner {

    /**
     * Gives access to the pool built at bean initialization; every worker created in start is
     * submitted to it.
     */
    private F3ExecutorPoolCom f3ExecutorPoolCom;
    private WebQueue webQueue;
    private T809FeignQueue t809FeignQueue;
    private KafkaProducerQueue kafkaMessageQueue;
    private RegisterManager registerManager;
    private WebClientManager webClientManager;
    private FeginClient feginClient;
    private FtpInfoConfig ftpInfoConfig;
    private SimpMessagingTemplate simpMessagingTemplate;
    private StatusManager statusManager;

    /**
     * Spring calls these setters while creating the bean, which is before ApplicationRunner.run,
     * so start sees every field set.
     */
    @Autowired
    public void setF3ExecutorPoolCom(F3ExecutorPoolCom f3ExecutorPoolCom) {
        this.f3ExecutorPoolCom = f3ExecutorPoolCom;
    }

    @Autowired
    public void setWebQueue(WebQueue webQueue) {
        this.webQueue = webQueue;
    }

    @Autowired
    public void setT809FeginQueue(T809FeignQueue t809FeignQueue) {
        this.t809FeignQueue = t809FeignQueue;
    }

    @Autowired
    public void setKafkaMessageQueue(KafkaProducerQueue kafkaMessageQueue) {
        this.kafkaMessageQueue = kafkaMessageQueue;
    }

    @Autowired
    public void setRegisterManager(RegisterManager registerManager) {
        this.registerManager = registerManager;
    }

    @Autowired
    public void setWebClientManager(WebClientManager webClientManager) {
        this.webClientManager = webClientManager;
    }

    @Autowired
    public void setFeginClient(FeginClient feginClient) {
        this.feginClient = feginClient;
    }

    @Autowired
    public void setFtpInfoConfig(FtpInfoConfig ftpInfoConfig) {
        this.ftpInfoConfig = ftpInfoConfig;
    }

    @Autowired
    public void setSimpMessagingTemplate(SimpMessagingTemplate simpMessagingTemplate) {
        this.simpMessagingTemplate = simpMessagingTemplate;
    }

    @Autowired
    public void setStatusManager(StatusManager statusManager) {
        this.statusManager = statusManager;
    }

    /**
     * Each worker is constructed with the collaborators it needs, then all five are handed to the
     * pool. start keeps no references to them, so each call creates and submits a fresh set of
     * workers.
     */
    public void start() {
        WebWorker webWorker = new WebWorker(webClientManager, webQueue);
        UnknowDeviceWorker unknowDeviceWorker = new UnknowDeviceWorker(registerManager,statusManager);
        T809FeginWorker t809FeginWorker = new T809FeginWorker(t809FeignQueue, feginClient);
        WebSocketWorker webSocketWorker = new WebSocketWorker(simpMessagingTemplate);
        ProgressInformWorker progressInformWorker = new ProgressInformWorker(ftpInfoConfig, kafkaMessageQueue);

        // Each submission passes a label string together with the worker; the submission order
        // follows these lines.
        f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable("down_device_file_progress", progressInformWorker);
        f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable("UnknowDevice Worker", unknowDeviceWorker);
        f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable("WEB服务器数据推送-worker", webWorker);
        f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable("T809-FEGIN-数据推送-worker", t809FeginWorker);
        f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable("websocket数据推送-worker", webSocketWorker);
    }

    @Override
    public void run(ApplicationArguments applicationArguments) throws Exception {
        // Spring invokes this once after the context has started; the application arguments are
        // not used.
        start();
    }
}
