/*
 * Returns the current Unix time in whole seconds, dropping the milliseconds.
 */
package com.zw.common.utils;

/**
 * 系统时钟
 */
public final class SystemTimeClock {

    /**
     * 当前时间的秒级时间戳
     */
    public static long nowSecondTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
