package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:传感器版本(+RESP:GTUVN)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryUvn extends GvReport {

    /**
     * 传感器协议版本
     */
    private String sensorProtocolVersion;

    /**
     * 传感器软件版本
     */
    private String sensorSWVersion;

    /**
     * 传感器硬件版本
     */
    private String sensorHWVersion;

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
