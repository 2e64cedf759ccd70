package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为电子围栏设置应答(+ACK:GTGEO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GeoFenceInformation extends GvReport {

    /**
     * 电子围栏ID
     */
    private String GEOID;

    /**
     * 流水号
     */
    private String serialNumber;
}
