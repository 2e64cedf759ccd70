/*
 * Groups the periodic maintenance jobs run by Spring's scheduler: a daily 809 counter reset, daily
 * manager cache cleanup, unregistered-device cleanup, forward-online cache cleanup, refreshes of
 * the counts in DevOpsUtil.HEART_MESSAGE, and a watchdog that starts a Kafka status consumer
 * thread. The jobs share state through the injected managers and static maps they call.
 */
package com.zw.task;

import com.zw.common.component.AbstractManager;
import com.zw.common.component.ManagerList;
import com.zw.common.devops.DevOpsUtil;
import com.zw.common.kafka.config.KafkaConfig;
import com.zw.common.kafka.config.KafkaKeyEnum;
import com.zw.common.kafka.config.KafkaVarible;
import com.zw.common.utils.DateTimeUtil;
import com.zw.component.F3ExecutorPoolCom;
import com.zw.dao.VehicleDao;
import com.zw.handle.DeviceManager;
import com.zw.handle.RegisterManager;
import com.zw.protocol.t809.T809Manager;
import com.zw.worker.ConsumerThread;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SystemScheduledService {

    private final static Logger log = LoggerFactory.getLogger(SystemScheduledService.class);

    @Autowired
    private DeviceManager deviceManager;

    @Autowired
    private KafkaConfig kafkaConfig;

    @Autowired
    private RegisterManager registerManager;

    @Autowired
    private F3ExecutorPoolCom f3ExecutorPoolCom;

    @Autowired
    private T809Manager t809Manager;

    @Autowired
    private VehicleDao vehicleDao;

    /**
     * 初始化809数据计数1点
     */
    @Scheduled(cron = "0 0 1 * * ? ")
    public void initT809Data() {
        // The cron fields mean second 0, minute 0, hour 1, every day.
        t809Manager.initT809Data();
    }

    /**
     * 清理所有manager无用数据，每天四点
     */
    @Scheduled(cron = "0 0 4 * * ?")
    public void clearManager() {

        try {
            // The try wraps the whole loop, so an exception from one manager ends this pass for
            // the managers after it.
            List<AbstractManager> abstractManagers = ManagerList.getInstance().getAbstractManagers();
            for (AbstractManager abstractManager : abstractManagers) {
                abstractManager.cacheUselessClear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 清理未注册设备,每3小时
     */
    @Scheduled(cron = "0 0 0/3 * * ? ")
    public void clearUnregisteredManager() {
        try {
            // The hour field 0/3 fires at 00:00, 03:00, and so on up to 21:00.
            registerManager.clearUnregisteredDevice();
        } catch (Exception ignored) {
        }
    }

    /**
     * 清理转发在线缓存，每分钟
     */
    @Scheduled(cron = "0 0/1 * * * *")
    public void clearupForwardOnLinMap() {
        // Runs at second 0 of every minute.
        deviceManager.cleanUpForwardOnlineCache();
    }

    /**
     * 50秒更新一次数据
     */
    @Scheduled(fixedDelay = 50 * 1000L, initialDelay = 10 * 1000L)
    public void onlineMonitors() {
        // Both counts merge into the same map; if a key appears in both, the 809 value wins
        // because it is put second. The delay counts from the end of the previous run, and the
        // first run is 10 seconds after startup.
        DevOpsUtil.HEART_MESSAGE.putAll(deviceManager.getOnlineCount());
        DevOpsUtil.HEART_MESSAGE.putAll(t809Manager.getOnlineCount());
    }

    /**
     * 获取绑定终端总数，和809授权成功总数，每3分钟查询一次mysql
     */
    @Scheduled(fixedDelay = 180 * 1000L, initialDelay = 5 * 1000L)
    public void systemMonitors() {
        // The first run is 5 seconds after startup, then 180 seconds after each run finishes.
        Map<String, Object> result = vehicleDao.getSystemMonitors();
        if (Objects.isNull(result) || result.isEmpty()) {
            return;
        }
        // Values are parsed through toString, so numeric or text columns both work; the "count809"
        // column is stored under the "bind809Count" key.
        DevOpsUtil.HEART_MESSAGE.put("bindCount", Integer.parseInt(result.get("bindCount").toString()));
        DevOpsUtil.HEART_MESSAGE.put("bind809Count", Integer.parseInt(result.get("count809").toString()));
    }

    @Scheduled(cron = "0/3 * * * * *")
    public void checkGetKafkaWorkerStatus() {

        try {

            // Checked every 3 seconds.
            KafkaKeyEnum name = KafkaKeyEnum.GET_KAFKA_STATUS;

            // 是否允许准备开始新的线程
            boolean isAllowRun = KafkaVarible.isAllowRunKafkaWork(name, 10);
            // When this check returns true, the pass ends without touching the worker.
            if (isAllowRun) {
                return;
            }
            // 判断enum对应worker是否存活
            boolean workerStatus = KafkaVarible.isWorkerStatusByEnum(name);
            // If the worker for this enum is already alive, no new thread is started.
            if (workerStatus) {
                return;
            }
            // The name combines the enum and a timestamp, for example GET_KAFKA_STATUS_ followed
            // by the current time, which gives each started thread a distinct label.
            String threadName = name + "_" + DateTimeUtil.getNowTimeTommddhhmmss();
            ConsumerThread consumerThread = new ConsumerThread(threadName, kafkaConfig, deviceManager);
            // The status entry for the enum is created before the consumer is submitted to the
            // pool.
            KafkaVarible.createKafkaStatusWork(name);
            f3ExecutorPoolCom.getF3ExecutorPool().executeRunnable(threadName, consumerThread);
        } catch (Exception e) {
            log.error("刷新发送kafka线程是否异常：{}", e.getMessage(), e);
        }
    }

}
