package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为虚拟熄火事件(+RESP:GTVGF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VirtualFlameout extends GvReport {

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
}
