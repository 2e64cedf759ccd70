package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为GL520/GL530设备基本信息(+RESP:GTINF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryGl520 extends GvReport {

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 电池电量百分比
     */
    private String batteryPercentage;

    /**
     * 固件版本
     */
    private String firmwareVersion;

    /**
     * 硬件版本
     */
    private String hardwareVersion;

    /**
     * MCU版本
     */
    private String mcuVersion;

    /**
     * 最后定位UTC时间
     */
    private String lastGpsFixUTCTime;
}
