package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为开机事件(+RESP:GTPNA)
 */
@Data
public class BootEvent {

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
     * 开机类型
     */
    private String powerOnType;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
