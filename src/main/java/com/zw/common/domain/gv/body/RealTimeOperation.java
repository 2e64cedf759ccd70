package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时操作应答(+ACK:GTRTO)
 */
@Data
public class RealTimeOperation {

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
     * 子指令
     */
    private String subCommand;

    /**
     * 流水号
     */
    private String serialNumber;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
