package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:设备软硬件版本(+RESP:GTVER)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryVer extends GvReport {

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 软件版本
     */
    private String softwareVersion;

    /**
     * 硬件版本
     */
    private String hardwareVersion;
}
