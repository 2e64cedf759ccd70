/*
 * Holds the validation settings bound from system.t809-verification and checks one GPS fix against
 * them. The result is 0 if every check passes, or else the number of the first failed check.
 * checkValidity uses the xizang rule set, each test of which is delegated to XZCheckUtil, when
 * xizangCheck is on. Otherwise it uses the common set, where most rules can be switched off by
 * flags. The same code means different failures in the two sets.
 */
package com.zw.component;

import com.zw.cache.DriftCache;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.protocol.util.XZCheckUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 数据校验参数
 */
@Data
@Component
@ConfigurationProperties(prefix = "system.t809-verification")
public class T809VerificationData {

    private int minSpeed;

    private int maxSpeed;

    /**
     * After binding this holds seconds, not minutes; 0 or less turns the age check off.
     */
    private int historyTime = 0;

    private boolean gpsCheck = Boolean.FALSE;

    private boolean locationCheck = Boolean.FALSE;

    private boolean locationTimeCheck = Boolean.FALSE;

    /**
     * Comma-separated list. Items are not trimmed, so "a, b" yields "a" and " b", and a blank
     * value gives an empty set.
     */
    private String effectProcolTypes;

    private boolean driftEnable = Boolean.FALSE;

    /**
     * Passed as is to DriftCache.isNormal when driftEnable is on.
     */
    private Double driftThreshold = 160.0;

    private boolean xizangCheck = false;

    public Set<String> getEffectProcolTypeSet() {
        if (StringUtils.isBlank(effectProcolTypes)) {
            return new HashSet<>();
        }
        return Arrays.stream(effectProcolTypes.split(","))
                .collect(Collectors.toSet());
    }

    /**
     * A configured 30 becomes 1800, the unit that commonCheck compares against seconds elapsed.
     */
    public void setHistoryTime(int historyTime) {
        // 配置单位为分钟，转成秒时间戳比较
        this.historyTime = 60 * historyTime;
    }

    public int checkValidity(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        if (xizangCheck) {
            return xizangCheck(gpsInfo, monitorInfo);
        }
        return commonCheck(gpsInfo, monitorInfo);
    }

    // 西藏环境的校验规则
    private int xizangCheck(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        // 检查车辆名是否有效
        String monitorName = monitorInfo.getMonitorName();
        if (!XZCheckUtil.isValidName(monitorName)) {
            return 1;
        }

        // 检查车辆牌照颜色是否有效
        String plateColor = monitorInfo.getPlateColor();
        if (!XZCheckUtil.isValidColor(plateColor)) {
            return 2;
        }

        // 检查位置时间是否有效
        String time = gpsInfo.getTime();
        long gpsTime = DateTimeUtil.getSecondTime(time);
        // Current time in seconds, the same unit as gpsTime, which both time checks compare
        // against.
        long now = System.currentTimeMillis() / 1000;
        if (!XZCheckUtil.isValidUploadTime(gpsTime, now)) {
            return 3;
        }

        // 检查GPS是否有效
        if (!XZCheckUtil.isValidGpsTime(gpsTime, now)) {
            return 4;
        }

        // 检查纬度是否有效
        Double latitude = gpsInfo.getLatitude();
        if (!XZCheckUtil.isValidLatitude(latitude)) {
            return 5;
        }

        // 检查经度是否有效
        Double longitude = gpsInfo.getLongitude();
        if (!XZCheckUtil.isValidLongitude(longitude)) {
            return 6;
        }

        // 检查速度是否有效
        Double speed = gpsInfo.getSpeed();
        if (!XZCheckUtil.isValidSpeed(speed)) {
            return 7;
        }

        // 检查海拔是否有效 高程
        int altitude = gpsInfo.getAltitude();
        if (!XZCheckUtil.isValidAltitude(altitude)) {
            return 8;
        }

        // 检查方向是否有效
        int direction = gpsInfo.getDirection();
        if (!XZCheckUtil.isValidDirection(direction)) {
            return 9;
        }

        return 0;
    }

    private int commonCheck(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        // Reads bit 1 of the status word. A 0 there fails with code 1 only when locationCheck is
        // on.
        int locationStatus = ConverUtil.binaryLongWithOne(gpsInfo.getStatus(), 1);

        // GPS定位
        boolean locationFlag = !locationCheck || locationStatus != 0;
        if (!locationFlag) {
            return 1;
        }

        // 定位时间
        boolean isToday = !locationTimeCheck || DateTimeUtil.isToday(gpsInfo.getTime());
        if (!isToday) {
            return 2;
        }

        // 速度
        boolean speddAccess = gpsInfo.getSpeed() >= minSpeed &&
                (maxSpeed <= 0 || gpsInfo.getSpeed() <= maxSpeed);
        if (!speddAccess) {
            return 3;
        }

        // 历史数据
        long sysTime = DateTimeUtil.getNowSecondTimestamp();
        long gpsTime = DateTimeUtil.getSecondTime(gpsInfo.getTime());
        // With historyTime 1800, a fix 40 minutes old gives 2400 > 1800 and returns 4. A fix dated
        // in the future gives a negative interval and passes.
        long interval = sysTime - gpsTime;
        boolean gpsTimeFlag = (historyTime <= 0 || interval <= historyTime);
        if (!gpsTimeFlag) {
            return 4;
        }

        // GPS数据的经纬度、高程、方向
        if (!gpsCheck) {
            return 0;
        }

        // 原始经度，范围在 70 至 140 之间
        boolean longitude = gpsInfo.getOriginalLongitude() != null && gpsInfo.getOriginalLongitude() > 70 && gpsInfo.getOriginalLongitude() < 140;
        // 原始纬度，范围在 3 至 60 之间
        boolean latitude = gpsInfo.getOriginalLatitude() != null && gpsInfo.getOriginalLatitude() > 3 && gpsInfo.getOriginalLatitude() < 60;
        // 高程：-200 到 6000 之间
        boolean altitude = gpsInfo.getAltitude() > -200 && gpsInfo.getAltitude() < 6001;
        // 方向 0-360
        boolean direction = gpsInfo.getDirection() >= 0 && gpsInfo.getDirection() <= 360;
        boolean resultFlag = latitude && longitude && altitude && direction;
        if (!resultFlag) {
            return 5;
        }

        // 判断漂移
        if (!driftEnable) {
            return 0;
        }
        // Drift is judged only after the fix has passed every range check, using driftThreshold.
        if (DriftCache.isNormal(monitorInfo, gpsInfo, driftThreshold)) {
            return 0;
        }
        return 6;
    }

}
