package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:硬件故障信息(+RESP:GTEXP)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryExp extends GvReport {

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
}
