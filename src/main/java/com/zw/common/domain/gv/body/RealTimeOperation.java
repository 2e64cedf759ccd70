package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时操作应答(+ACK:GTRTO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeOperation extends GvReport {

    /**
     * 子指令
     */
    private String subCommand;

    /**
     * 流水号
     */
    private String serialNumber;
}
