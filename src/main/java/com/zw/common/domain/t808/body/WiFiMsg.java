/*
 * Holds one hotspot entry, a MAC string and an Integer signal strength. It is the element type of
 * WifisData's list.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * WiFi热点信息
 */
@Data
public class WiFiMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * MAC地址
     */
    private String mac;

    /**
     * 信号强度
     */
    private Integer rssi;
}
