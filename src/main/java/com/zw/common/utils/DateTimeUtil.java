/*
 * Converts protocol times between yyMMddHHmmss strings, epoch seconds and dates. Every conversion
 * uses the fixed Asia/Shanghai zone, not the JVM default. The strict convertToSecondTimestamp
 * throws on bad input. The lenient getSecondTime, convertTimeyyyymmddToLong and isToday return 0
 * or false instead.
 */
package com.zw.common.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * 时间工具：协议时间统一为 BCD 格式 yyMMddHHmmss(北京时间)
 */
public final class DateTimeUtil {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /**
     * The two-digit year pattern maps yy into 2000–2099, so "991231000000" parses to 2099.
     */
    private static final DateTimeFormatter BCD_FORMAT = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    private static final DateTimeFormatter MMDDHHMMSS = DateTimeFormatter.ofPattern("MMddHHmmss");

    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * 当前毫秒时间戳
     */
    public static long getNowTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 当前秒级时间戳
     */
    public static Long getNowSecondTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 当前时间 yyMMddHHmmss
     */
    public static String getNowTimeToyymmddhhmmss() {
        return LocalDateTime.now(ZONE).format(BCD_FORMAT);
    }

    /**
     * 当前时间 MMddHHmmss
     */
    public static String getNowTimeTommddhhmmss() {
        return LocalDateTime.now(ZONE).format(MMDDHHMMSS);
    }

    /**
     * 今天 0 点的秒级时间戳
     */
    public static long getTodayFirstTime() {
        // This is midnight in Shanghai, whatever the server's own time zone.
        return LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
    }

    /**
     * 秒级时间戳转 yyMMddHHmmss
     */
    public static String formatSecondsToBCD(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZONE).format(BCD_FORMAT);
    }

    /**
     * yyMMddHHmmss 转秒级时间戳
     */
    public static long convertToSecondTimestamp(String bcdTime) {
        // Throws on null or on text that does not match the pattern. Use getSecondTime for a
        // fallback of 0.
        return LocalDateTime.parse(bcdTime.trim(), BCD_FORMAT).atZone(ZONE).toEpochSecond();
    }

    /**
     * yyMMddHHmmss 转秒级时间戳，时间为空或格式不对时返回 0
     */
    public static long getSecondTime(String bcdTime) {
        // The length is checked first, so only 12-character strings reach the parser.
        if (bcdTime == null || bcdTime.trim().length() != 12) {
            return 0L;
        }
        try {
            return convertToSecondTimestamp(bcdTime);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * yyyyMMdd 转当天 0 点的秒级时间戳，时间为空或格式不对时返回 0
     */
    public static long convertTimeyyyymmddToLong(String date) {
        if (date == null || date.trim().length() != 8) {
            return 0L;
        }
        try {
            return LocalDate.parse(date.trim(), YYYYMMDD).atStartOfDay(ZONE).toEpochSecond();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * yyMMddHHmmss 时间是否为今天
     */
    public static boolean isToday(String bcdTime) {
        if (bcdTime == null || bcdTime.trim().length() != 12) {
            return false;
        }
        try {
            LocalDate date = LocalDateTime.parse(bcdTime.trim(), BCD_FORMAT).toLocalDate();
            return date.equals(LocalDate.now(ZONE));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 常规时间(如 yyyy-MM-dd HH:mm:ss)转 yyMMddHHmmss：取其中的数字，14 位时去掉世纪；
     * 已是 12 位或无法识别时原样返回
     */
    public static String normalToBCD(String time) {
        if (time == null) {
            return null;
        }
        // All non-digit characters are removed. For example, "2024-05-06 07:08:09" gives the 14
        // digits "20240506070809", which become "240506070809".
        String digits = time.replaceAll("\\D", "");
        if (digits.length() == 14) {
            return digits.substring(2);
        }
        if (digits.length() == 12) {
            return digits;
        }
        // Input with any other digit count is returned unchanged, separators included.
        return time;
    }
}
