package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为多边形电子围栏设置应答(+ACK:GTPEO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PolygonGeoFence extends GvReport {

    /**
     * 电子围栏ID
     */
    private String geoID;

    /**
     * 流水号
     */
    private String serialNumber;
}
