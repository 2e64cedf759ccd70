package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为波形输出口变化报告(+RESP:GTOWH)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaveformChangePort extends GvReport {

    /**
     * 波形输出口ID
     */
    private String wave1OutputID;

    /**
     * 波形输出口状态
     */
    private String wave1OuptutActive;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
