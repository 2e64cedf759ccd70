/*
 * Holds shared protocol constants and one logging helper for connection failures. The helper
 * routes IOException causes to info level and every other cause to error level.
 */
package com.zw.common.utils;

import java.io.IOException;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 协议公共常量
 */
public final class ConstantUtil {

    private static final Logger log = LoggerFactory.getLogger(ConstantUtil.class);

    /**
     * 定位类型：GPS 定位
     */
    public static final Integer LOCATION_TYPE_GPS = 1;

    /**
     * 定位类型：基站定位
     */
    public static final Integer LOCATION_TYPE_LBS = 2;

    /**
     * 定位类型：基站 + WiFi 定位
     */
    public static final Integer LOCATION_TYPE_LBS_WIFI = 3;

    /**
     * JT/T 808 字符串编码(GBK)
     */
    public static final Charset T808_STRING_CODE = CoderUtil.GBK;

    /**
     * 连接异常日志：对端断开(IO 异常)只记录信息，其它异常记录错误
     *
     * @param title   协议名称
     * @param channel 通道描述
     * @param cause   异常
     */
    public static void linkErrorColse(String title, String channel, Throwable cause) {
        // IOException subclasses also take the info branch. A null cause fails this test and is
        // logged at error level with an empty message.
        if (cause instanceof IOException) {
            log.info("{}连接断开{}:{}", title, channel, cause.getMessage());
        } else {
            log.error("{}连接异常{}:{}", title, channel, cause == null ? "" : cause.getMessage(), cause);
        }
    }
}
