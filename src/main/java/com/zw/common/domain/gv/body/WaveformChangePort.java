package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为波形输出口变化报告(+RESP:GTOWH)
 */
@Data
public class WaveformChangePort {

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
     * 波形输出口ID
     */
    private String wave1OutputID;

    /**
     * 波形输出口状态
     */
    private String wave1OuptutActive;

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
