package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为网络漫游状态报告(+RESP:GTRMD)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RoamingStatusReport extends GvReport {

    /**
     * 漫游状态
     */
    private String roamingstate;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
