/*
 * Integer codes for vehicle states plus two timing constants; the state codes are not contiguous,
 * so compare against these names rather than ranges.
 */
package com.zw.pcommon;

/**
 * MONITOR_INVALID_TIME is in seconds (7200 is two hours) while UPDATE_MONITOR_INVALID_TIME is in
 * milliseconds (600000 is ten minutes).
 */
public class VehicleStatus {
    /**
     * 在线
     */
    public static final int ONLINE = 4;
    /**
     * 报警
     */
    public static final int ALARM = 5;
    /**
     * 离线
     */
    public static final int OFFLINE = 3;
    /**
     * 未定位
     */
    public static final int NOT_LOCATE = 2;
    /**
     * 休眠
     */
    public static final int SLEEP = 7;
    /**
     * 深度休眠
     */
    public static final int DEEP_SLEEP = 8;
    /**
     * 超速
     */
    public static final int OVER_SPEED = 9;
    /**
     * 在线 且 在行驶 中
     */
    public static final int ONLINE_RUN = 10;
    /**
     * 心跳
     */
    public static final int HEART = 11;
    /**
     * 设备的有数据上传的超时时间，过期就是离线，单位秒
     */
    public static final int MONITOR_INVALID_TIME = 7200;
    /**
     * 更新设备的有效时间，多久更新一次，单位为毫秒
     */
    public static final int UPDATE_MONITOR_INVALID_TIME = 600000;
}
