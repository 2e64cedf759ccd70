package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为虚拟熄火事件(+RESP:GTVGF)
 */
@Data
public class VirtualFlameout {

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
    private String reserved;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 点火时长
     */
    private String durationofIgnitionOn;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 工时计数
     */
    private String hourMeterCount;

    /**
     * 总里程
     */
    private String mileage;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
