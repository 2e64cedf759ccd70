package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为远程升级状态报告(+RESP:GTUPD)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UfsfotaUpgrade extends GvReport {

    /**
     * 升级状态码
     */
    private String code;

    /**
     * 保留
     */
    private String reserved;
}
