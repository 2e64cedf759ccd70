package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:CAN100软件版本(+RESP:GTCVN)
 */
@Data
public class RealTimeQueryCvn {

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
     * CAN100软件版本
     */
    private String can100SWVersion;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
