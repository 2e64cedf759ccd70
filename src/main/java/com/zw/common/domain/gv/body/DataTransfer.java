package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为短数据传输(+RESP:GTDAT)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataTransfer extends GvReport {

    /**
     * 上传到后台的数据
     */
    private String dataToTheBackendServer;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 位置点
     */
    private GpsGvPosition position;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;

    /**
     * 保留
     */
    private String reserved5;

    /**
     * 保留
     */
    private String reserved6;
}
