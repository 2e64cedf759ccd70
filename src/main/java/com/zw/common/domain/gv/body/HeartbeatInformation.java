package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为心跳信息(+ACK:GTHBD)及无附加字段的事件报告(+RESP:GTPDP)
 */
@Data
public class HeartbeatInformation {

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
