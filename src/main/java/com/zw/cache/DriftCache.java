/*
 * Judges whether a new position fix of a monitored object is plausible against the last accepted
 * fix, which is kept in a shared Caffeine cache keyed by monitor id. isNormal runs a fixed order
 * of checks and writes back only accepted fixes through putDriftCache, so a rejected fix never
 * becomes the baseline. distance supplies the great-circle kilometres for the speed check, and
 * invalidateByAuth clears a monitor's baseline.
 */
package com.zw.cache;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.utils.DateTimeUtil;
import com.zw.domain.DriftDTO;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：
 * 漂移数据缓存
 **/
public class DriftCache {

    private static final Logger logger = LoggerFactory.getLogger(DriftCache.class);

    /**
     * 地球的半径，千米数
     */
    public static final Double EARTH_RADIUS = 6371D;
    /**
     * 监控对象最近一次有效定位数据
     */
    public static final LoadingCache<String, DriftDTO> MONITOR_DRIFT_CACHE = Caffeine.newBuilder().maximumSize(100000)
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .recordStats()
            .build(key -> null);

    /**
     * Returns false when the fix is not newer than the baseline or implies a speed at or above
     * driftThreshold km/h, and true otherwise. Calls for one monitor id serialize on the interned
     * id string, so the baseline is read and updated in order.
     */
    public static boolean isNormal(MonitorInfo monitorInfo, T808GpsInfo gpsInfo, double driftThreshold) {
        boolean result;
        String monitorId = monitorInfo.getMonitorId();
        // 同一监控对象的漂移计算串行执行
        synchronized (monitorId.intern()) {
            result = Boolean.TRUE;
            StringBuilder msg = new StringBuilder(monitorInfo.getMonitorName()).append("|");
            msg.append(monitorInfo.getSimcardNumber()).append("|").append(gpsInfo.getTime()).append("=>");
            try {
                // Resent fixes pass without touching the baseline; the finally block still logs
                // the message on this and every other early return.
                if (gpsInfo.getReissue() == 1) {
                    msg.append("不参与漂移计算:补传数据");
                    return true;
                }
                // The loader yields null, so a miss or an expired entry returns null and stores
                // nothing.
                DriftDTO drift = MONITOR_DRIFT_CACHE.get(monitorId);
                if (drift == null) {
                    // 鉴权后首个定位点
                    // 仅缓存有效数据
                    putDriftCache(monitorId, gpsInfo);
                    msg.append("不参与漂移计算:鉴权后首个定位点");
                    return true;
                }
                long nowGpsTime = DateTimeUtil.convertToSecondTimestamp(gpsInfo.getTime());
                long driftGpsTime = DateTimeUtil.convertToSecondTimestamp(drift.getGpsTime());
                // Gap in whole seconds, e.g. 300 for fixes five minutes apart.
                long vtime = nowGpsTime - driftGpsTime;
                // 当次定位时间<=上次有效时间
                if (vtime <= 0) {
                    // A fix no newer than the baseline is rejected and the baseline is kept.
                    msg.append("不参与漂移计算:当次定位时间(").append(gpsInfo.getTime()).append(")小于等于上次有效时间(");
                    msg.append(drift.getGpsTime()).append(")").append(vtime).append("秒");
                    return false;
                }
                // 当次定位时间 - 上一次有效时间 > 10分钟
                if (vtime > 600) {
                    // 仅缓存有效数据
                    putDriftCache(monitorId, gpsInfo);
                    // After a gap over 600 s the fix is accepted as the new baseline with no speed
                    // check.
                    msg.append("不参与漂移计算:当次定位时间(").append(gpsInfo.getTime()).append(")比上次上次有效时间(");
                    msg.append(drift.getGpsTime()).append(")超过十分钟").append(vtime).append("秒");
                    return true;
                }
                // 球上面任意两点间依据经纬度求距离，将经纬度的距离转为球面弧长KM
                double distance = distance(gpsInfo.getLongitude(), gpsInfo.getLatitude(), drift.getLongitude(), drift.getLatitude());
                // E.g. 5 km in 300 s gives 5 * 3600 / 300 = 60 km/h; vtime is always positive
                // here.
                double speedPerHour = distance * 3600 / vtime;
                // 漂移数据阈值判断，此处需按照管控的最大速度转化为上述转化的公里数范围
                result = speedPerHour < driftThreshold ? Boolean.TRUE : Boolean.FALSE;
                msg.append("参与漂移计算:");
                // A drifting fix is not cached, so the next fix is still measured against the last
                // good one.
                if (result) {
                    // 仅缓存有效数据
                    putDriftCache(monitorId, gpsInfo);
                    msg.append("正常数据");
                } else {
                    msg.append("漂移数据(时速:").append(speedPerHour).append(")km/h");
                }
            } catch (Exception ex) {
                // result stays true when the exception is raised before the speed comparison.
                logger.error(msg.toString(), ex);
            } finally {
                logger.info(msg.toString());
            }
            return result;
        }
    }

    /**
     * The next fix for this monitor is then treated as the first after authentication and only
     * seeds the cache.
     */
    public static void invalidateByAuth(String monitorId) {
        MONITOR_DRIFT_CACHE.invalidate(monitorId);
    }

    /**
     * 缓存车辆最近一次有效定位数据
     * @param monitorId      车辆唯一编号
     * @param gpsInfo        位置信息
     */
    private static void putDriftCache(String monitorId, T808GpsInfo gpsInfo) {
        DriftDTO driftDTO = new DriftDTO(gpsInfo.getTime(), gpsInfo.getLatitude(), gpsInfo.getLongitude());
        MONITOR_DRIFT_CACHE.put(monitorId, driftDTO);
    }

    /**
     * 球上面任意两点间依据经纬度求距离，将经纬度的距离转为球面弧长KM
     *
     * @param longitude  经度
     * @param latitude   纬度
     * @param longitudeD 历史经度
     * @param latitudeD  历史纬度
     * @return 公里
     */
    private static double distance(double longitude, double latitude, double longitudeD, double latitudeD) {
        double radLat1 = convertDegreesToRadians(latitude);
        double radLat2 = convertDegreesToRadians(latitudeD);
        double deltaLat = radLat1 - radLat2;
        double deltaLon = convertDegreesToRadians(longitude) - convertDegreesToRadians(longitudeD);
        // Haversine formula: two points one degree of latitude apart on one meridian give 6371 * π
        // / 180 ≈ 111.19 km.
        double s = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLat / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(deltaLon / 2), 2)));
        return s;
    }

    /**
     * 度转换为弧度
     *
     * @param degrees 度
     * @return 弧度
     */
    private static double convertDegreesToRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }
}
