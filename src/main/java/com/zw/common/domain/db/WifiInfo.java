package com.zw.common.domain.db;

import lombok.Data;

/**
 * Wi-Fi 热点信息（用于 Wi-Fi 定位）
 */
@Data
public class WifiInfo {

    /**
     * MAC 地址
     */
    private String mac;

    /**
     * 信号强度
     */
    private Integer rssi;

    /**
     * 定位服务要求的热点格式：mac,signal,ssid(无热点名称时为空)
     */
    @Override
    public String toString() {
        return mac + "," + (rssi == null ? 0 : rssi) + ",";
    }
}
