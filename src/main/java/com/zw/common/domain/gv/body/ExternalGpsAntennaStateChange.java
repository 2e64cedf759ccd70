package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为外部GPS天线状态变化报告(+RESP:GTANT)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExternalGpsAntennaStateChange extends GvReport {

    /**
     * 外部GPS天线状态
     */
    private String externalGPSAntenna;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
