/*
 * Holds the blind-spot monitoring parameters: rear, side-rear, left and right values.
 */
package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 盲区监测系统参数
 */
@Data
public class DeadZoneDetection {
    private Integer rear;
    private Integer sideRear;
    private Integer left;
    private Integer right;
}
