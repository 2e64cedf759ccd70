/*
 * Peripheral upgrade packet: ID, length and control, page counts, a data chunk with its own
 * length, the total byte count as a Long, and two check codes.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 外设升级数据
 */
@Data
public class PeripheralsUpgrades {
    private Integer id;
    private Integer len;
    private Integer control;
    private Integer allPage;
    private Integer sum;
    private Integer dataLen;
    private byte[] data;
    private Long allByte;
    private Long upCheckCode;
    private Integer xorCheckCode;
}
