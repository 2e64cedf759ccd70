/*
 * Holds one cell tower's codes and signal strength, and renders them as the comma list a
 * positioning request uses.
 */
package com.zw.common.domain.db;

import lombok.Data;

/**
 * 基站信息（用于基站定位）
 */
@Data
public class LbsInfo {

    /**
     * 移动国家码 MCC
     */
    private Integer countryCode;

    /**
     * 移动网络码 MNC
     */
    private Integer mnc;

    /**
     * 位置区码 LAC
     */
    private Integer areaCode;

    /**
     * 基站小区编号
     */
    private Integer cellId;

    /**
     * 信号强度
     */
    private Integer signalStrength = 0;

    /**
     * 定位服务要求的基站格式：mcc,mnc,lac,cellid,signal
     */
    @Override
    public String toString() {
        // Unset boxed codes print as "null"; with codes 1, 2, 3 and 4 and the default signal, the
        // result is "1,2,3,4,0".
        return countryCode + "," + mnc + "," + areaCode + "," + cellId + "," + signalStrength;
    }
}
