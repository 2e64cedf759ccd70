package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为油量传感器数据(+RESP:GTFSD)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FuelEntity extends GvReport {

    /**
     * 数据长度
     */
    private String dataLength;

    /**
     * 传感器数据
     */
    private String sensorData;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;
}
