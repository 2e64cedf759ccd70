package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:时区(+RESP:GTTMZ)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryTmz extends GvReport {

    /**
     * 时区偏移
     */
    private String timeZoneOffset;

    /**
     * 夏令时
     */
    private String daylightSaving;
}
