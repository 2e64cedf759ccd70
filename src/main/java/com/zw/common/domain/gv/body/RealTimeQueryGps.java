package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为实时查询:GPS信息(+RESP:GTGPS)
 */
@Data
public class RealTimeQueryGps {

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
     * GPS按需开启
     */
    private String gpsOnNeed;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 报告组成掩码
     */
    private String reportCompositionMask;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 外部GPS天线状态
     */
    private String externalGPSAntenna;

    /**
     * 最后定位UTC时间
     */
    private String lastFixUTCTime;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;

    /**
     * 报告项掩码
     */
    private String reportItemsMask;

    /**
     * 定时报告掩码
     */
    private String friReportMask;
}
