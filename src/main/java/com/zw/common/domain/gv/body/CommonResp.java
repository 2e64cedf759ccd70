package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为通用指令应答(+ACK:GTxxx)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CommonResp extends GvReport {

    /**
     * 流水号
     */
    private String serialNumber;
}
