/*
 * Carries a hotspot report. It holds the header id and len, the parameter version, a terminal
 * version string, the battery level, the signal strength and a list of WiFiMsg entries. count is
 * kept apart from wiFiMsg, so the two can differ. Lombok names the list's accessors getWiFiMsg and
 * setWiFiMsg.
 */
package com.zw.common.domain.t808.body.f3;

import com.zw.common.domain.t808.body.WiFiMsg;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * WiFi数据(0x09)
 */
@Data
public class WifisData implements Serializable {

    /**
     * Fixed UID, so adding a field does not break older serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 长度
     */
    private Integer len;

    /**
     * 版本号
     */
    private Integer paramVersion;

    /**
     * 终端版本
     */
    private String terminalVersion;

    /**
     * 电池电量
     */
    private Integer electricity;

    /**
     * 信号强度
     */
    private Integer csq;

    /**
     * WiFi个数
     */
    private Integer count;

    /**
     * WiFi列表
     */
    private List<WiFiMsg> wiFiMsg;
}
