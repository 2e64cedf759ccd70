/*
 * Battery-level settings: three Integer levels and a dataSign flag, with keep1 and keep3 as raw
 * byte arrays and keep2 as a single nullable Byte.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 电量检测参数（0xF34F）
 */
@Data
public class ElectricitySet {
    private byte[] keep1;
    private Integer dataSign;
    private Byte keep2;
    private Integer deviceElectricity;
    private Integer drivingElectricity;
    private Integer coldStorageElectricity;
    private byte[] keep3;
}
