/*
 * Once-per-second job that flushes monitor IDs collected in
 * MySqlHandleCache.ACCESS_NETWORK_BY_MONITORID into one database update of network-access status.
 */
package com.zw.task;

import com.zw.cache.MySqlHandleCache;
import com.zw.dao.VehicleDao;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * mysql定时任务1s
 */
@Component
public class MySqlScheduledService {

    private Logger log = LoggerFactory.getLogger(MySqlScheduledService.class);
    @Autowired
    private VehicleDao vehicleDao;

    /**
     * 每秒刷新车辆入网状态
     */
    @Scheduled(cron = "0/1 * * * * *")
    public void redisMonitorStatusByTimeWorker() {

        List<String> monitorIds = new ArrayList<>();
        try {

            // The batch is copied into a local list first, so an empty cache returns before
            // touching the database.
            monitorIds.addAll(MySqlHandleCache.ACCESS_NETWORK_BY_MONITORID);
            if (monitorIds.isEmpty()) {
                return;
            }

            // The shared set is cleared before the update so new IDs gather for the next run.
            MySqlHandleCache.ACCESS_NETWORK_BY_MONITORID.clear();

            vehicleDao.updateMonitorAccessNetwork(monitorIds);
        } catch (Exception e) {
            log.error("监控对象入网状态异常：{}", e.getMessage(), e);
            // On failure the copied IDs are put back, so they are retried on the next one-second
            // tick.
            MySqlHandleCache.ACCESS_NETWORK_BY_MONITORID.addAll(monitorIds);
        }
    }

}
