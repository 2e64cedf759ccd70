/*
 * Takes unknown-device tasks from the RegisterManager's queue and applies each to the vehicle
 * database according to its type string; types that match no case are ignored. Chassis-number
 * (VIN) tasks also update the cached MonitorInfo that RegisterManager keeps. Each task's failure
 * is logged and the loop carries on until the thread is interrupted.
 */
package com.zw.worker;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.UnknowDeviceBean;
import com.zw.common.domain.device.AbstractDevice;
import com.zw.dao.VehicleDao;
import com.zw.handle.RegisterManager;
import com.zw.manager.StatusManager;
import com.zw.queue.UnknowDeviceQueue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnknowDeviceWorker implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(UnknowDeviceWorker.class);
    private final UnknowDeviceQueue queue;
    private final VehicleDao vehicleDao;
    private final RegisterManager registerManager;
    private final StatusManager statusManager;

    public UnknowDeviceWorker(RegisterManager registerManager,StatusManager statusManager) {
        this.registerManager = registerManager;
        this.statusManager = statusManager;
        this.queue = registerManager.getUnknowDeviceQueue();
        this.vehicleDao = registerManager.getVehicleDao();
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                UnknowDeviceBean msg = queue.getMsg();
                AbstractDevice abstractDevice = msg.getAbstractDevice();
                String identification = msg.getIdentification();
                String deviceType = msg.getDeviceType();
                switch (msg.getType()) {
                    case "insert":
                        vehicleDao.saveUnknownRegister(abstractDevice, identification, deviceType);
                        break;
                    case "update":
                        vehicleDao.updateRegister(abstractDevice, identification, deviceType);
                        break;
                    case "updateDeviceManufacturerId":
                        vehicleDao.updateDeviceInfoByDeviceNum(msg.getAbstractDevice());
                        break;
                    case "updateMonitorInfoChassisNumber":
                        updateVIN(msg, identification, deviceType);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("保存数据出错：{}", e.getMessage(), e);
            }
        }
    }

    /**
     * If no monitor holds this chassis number yet, it is assigned directly. Otherwise every
     * current holder must be offline: their numbers are blanked in the database and cache, then
     * the new monitor gets it. If any holder is online, nothing is changed. Example: holders A
     * (offline) and B (online) return at B with no write, even though A was checked. A list that
     * includes the requesting monitor while it is online also returns unchanged.
     */
    private void updateVIN(UnknowDeviceBean msg, String identification, String deviceType) {
        String chassisNumber = msg.getChassisNumber();
        List<String> list = vehicleDao.findIdByChassisNumber(chassisNumber);
        if (CollectionUtils.isEmpty(list)) {
            vehicleDao.updateChassisNumber(chassisNumber, msg.getMonitorId());
            updateVINCache(identification, deviceType, chassisNumber);
            return;
        }

        List<String> updateIds = new ArrayList<>();
        for (String monitorId : list) {
            if (!statusManager.isMonitorOffline(monitorId)) {
                return;
            }
            updateIds.add(monitorId);
        }

        vehicleDao.batchUpdateChassisNumber(updateIds, "");
        updateIds.forEach(this::clearVINCache);

        vehicleDao.updateChassisNumber(chassisNumber, msg.getMonitorId());
        updateVINCache(identification, deviceType, chassisNumber);
    }

    /**
     * The cache is keyed by identification and device type; a monitor not in the cache is skipped,
     * and only the database holds the new VIN.
     */
    private void updateVINCache(String identification, String deviceType, String vin) {
        MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(identification, deviceType);
        if (monitorInfo == null) {
            return;
        }
        monitorInfo.setVehicleVin(vin);
    }

    /**
     * Looks up the cache by monitor id and blanks the VIN to match the database; an uncached
     * monitor is skipped.
     */
    private void clearVINCache(String monitorId) {
        MonitorInfo monitorInfo = registerManager.getRegisteredMonitor(monitorId);
        if (monitorInfo == null) {
            return;
        }
        monitorInfo.setVehicleVin("");
    }
}
