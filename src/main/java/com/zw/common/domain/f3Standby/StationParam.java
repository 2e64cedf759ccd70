/*
 * Holds the positioning schedule for an F3 standby device: the wake-up time, the number of fixes,
 * the positioning mode, and a count of timed fix points with the points themselves as one joined
 * BCD string.
 */
package com.zw.common.domain.f3Standby;

import java.io.Serializable;

import lombok.Data;

/**
 * F3待机设备定位参数
 */
@Data
public class StationParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 唤醒时间 HH:mm:ss
     */
    private String requiteTime;

    /**
     * 定位次数
     */
    private Integer locationNumber;

    /**
     * 定位模式
     */
    private Integer locationPattern;

    /**
     * 定时定位时间点个数
     */
    private Integer locationTimeNum;

    /**
     * 定时定位时间点(BCD拼接)
     */
    private String locationTime;
}
