package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为点火事件(+RESP:GTIGN),停止充电事件(+RESP:GTSTC)复用
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IgnitionEvent extends GvReport {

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

    /**
     * 保留
     */
    private String reserved1;
}
