package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为GPS信号状态报告(+RESP:GTGSS)
 */
@Data
public class GpsSignalState {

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
     * GPS信号状态
     */
    private String gpsSignalStatus;

    /**
     * 卫星数
     */
    private String satelliteNumber;

    /**
     * 设备状态
     */
    private String deviceState;

    /**
     * 保留
     */
    private String reserved1;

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
