package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为身份认证报告(+RESP:GTIDA)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IdAuthentication extends GvReport {

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 身份ID
     */
    private String id;

    /**
     * 身份报告类型
     */
    private String idReportType;

    /**
     * 位置点个数
     */
    private String number;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;

    /**
     * 总里程
     */
    private String mileage;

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
