package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:CAN100软件版本(+RESP:GTCVN)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryCvn extends GvReport {

    /**
     * CAN100软件版本
     */
    private String can100SWVersion;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;
}
