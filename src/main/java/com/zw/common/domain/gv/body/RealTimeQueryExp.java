package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:硬件故障信息(+RESP:GTEXP)
 */
@Data
public class RealTimeQueryExp {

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
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留参数
     */
    private String reservedParameters;

    /**
     * 硬件故障码
     */
    private String hwfaultCode;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
