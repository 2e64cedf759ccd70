/*
 * Formats a Date as yyyy-MM-dd HH:mm:ss text in the JVM's default time zone.
 */
package com.zw.common.component;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * 类型转换工具
 */
public final class Converter {

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared static instance can serve
     * every caller at once.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 日期转为 yyyy-MM-dd HH:mm:ss 格式字符串，为空时返回null
     */
    public static String toString(Date date) {
        if (date == null) {
            return null;
        }
        return DATE_TIME_FORMATTER.format(date.toInstant().atZone(ZoneId.systemDefault()));
    }
}
