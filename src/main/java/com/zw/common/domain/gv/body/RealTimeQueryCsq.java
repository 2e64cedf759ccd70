package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:GSM信号强度(+RESP:GTCSQ)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryCsq extends GvReport {

    /**
     * GSM信号强度
     */
    private String csqrssi;

    /**
     * GSM误码率
     */
    private String csqber;
}
