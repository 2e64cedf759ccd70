package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为上报位置信息(+RESP:GTLOC)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ReportTheLocationInfo extends GvReport {

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
