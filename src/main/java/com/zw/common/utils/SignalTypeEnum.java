/*
 * Enumerates the sources of location signal strength, each pairing a code from 1 to 5 with a
 * display name. No lookup by code is defined here. The boxed Integer value must be compared with
 * equals.
 */
package com.zw.common.utils;

/**
 * 信号类型：位置数据附带的信号强度来源
 */
public enum SignalTypeEnum {
    /**
     * GPS 信号
     */
    signalGps(1, "GPS"),
    /**
     * WiFi 信号(基站/WiFi 定位)
     */
    signalWifi(2, "WiFi"),
    /**
     * 2G 网络信号
     */
    signal2G(3, "2G"),
    /**
     * 4G 网络信号
     */
    signal4G(4, "4G"),
    /**
     * NB-IoT 网络信号
     */
    signalNbIot(5, "NB-IoT");

    private final Integer value;

    private final String name;

    SignalTypeEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
