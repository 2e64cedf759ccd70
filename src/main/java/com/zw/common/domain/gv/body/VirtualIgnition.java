package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为虚拟点火事件(+RESP:GTVGN)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VirtualIgnition extends GvReport {

    /**
     * 保留
     */
    private String reserved;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 熄火时长
     */
    private String durationofIgnitionOff;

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
}
