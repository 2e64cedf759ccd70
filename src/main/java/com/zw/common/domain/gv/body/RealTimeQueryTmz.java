package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:时区(+RESP:GTTMZ)
 */
@Data
public class RealTimeQueryTmz {

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 时区偏移
     */
    private String timeZoneOffset;

    /**
     * 夏令时
     */
    private String daylightSaving;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
