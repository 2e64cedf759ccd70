package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为外部GPS天线状态变化报告(+RESP:GTANT)
 */
@Data
public class ExternalGpsAntennaStateChange {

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
     * 外部GPS天线状态
     */
    private String externalGPSAntenna;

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
