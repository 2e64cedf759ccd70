package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为GPS信号状态报告(+RESP:GTGSS)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GpsSignalState extends GvReport {

    /**
     * GPS信号状态
     */
    private String gpsSignalStatus;

    /**
     * 卫星数
     */
    private String satelliteNumber;

    /**
     * 设备状态
     */
    private String deviceState;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
