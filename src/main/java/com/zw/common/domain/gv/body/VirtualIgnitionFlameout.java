package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为虚拟点火位置报告(+RESP:GTVGL)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VirtualIgnitionFlameout extends GvReport {

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 报告ID
     */
    private String reportID;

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
}
