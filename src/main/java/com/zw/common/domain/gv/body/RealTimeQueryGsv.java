package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:GPS卫星信息(+RESP:GTGSV)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryGsv extends GvReport {

    /**
     * 卫星个数
     */
    private String svcount;

    /**
     * 卫星编号
     */
    private String[] SVID;

    /**
     * 卫星信号强度
     */
    private String[] SVPower;
}
