package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为报告的公共字段: 协议版本号、唯一ID、设备名称、发送时间、计数器
 */
@Data
public class GvReport {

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
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
