package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为开机事件(+RESP:GTPNA)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BootEvent extends GvReport {

    /**
     * 开机类型
     */
    private String powerOnType;
}
