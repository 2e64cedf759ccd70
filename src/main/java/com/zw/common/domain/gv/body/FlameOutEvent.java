package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为熄火事件(+RESP:GTIGF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FlameOutEvent extends GvReport {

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
