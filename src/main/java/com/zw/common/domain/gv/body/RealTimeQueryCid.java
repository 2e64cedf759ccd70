package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:SIM卡ICCID(+RESP:GTCID)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryCid extends GvReport {

    /**
     * SIM卡ICCID
     */
    private String iccid;
}
