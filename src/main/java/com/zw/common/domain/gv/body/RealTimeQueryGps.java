package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:GPS信息(+RESP:GTGPS)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryGps extends GvReport {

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
     * 报告项掩码
     */
    private String reportItemsMask;

    /**
     * 定时报告掩码
     */
    private String friReportMask;
}
