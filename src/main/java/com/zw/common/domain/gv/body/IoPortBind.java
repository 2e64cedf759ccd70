package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为IO口绑定设置应答(+ACK:GTIOB)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IoPortBind extends GvReport {

    /**
     * IO绑定ID
     */
    private String iobid;

    /**
     * 流水号
     */
    private String serialNumber;
}
