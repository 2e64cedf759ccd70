package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为网络漫游状态报告(+RESP:GTRMD)
 */
@Data
public class RoamingStatusReport {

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
     * 漫游状态
     */
    private String roamingstate;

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
