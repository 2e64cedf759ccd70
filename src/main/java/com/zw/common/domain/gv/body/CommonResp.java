package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为通用指令应答(+ACK:GTxxx)
 */
@Data
public class CommonResp {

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
