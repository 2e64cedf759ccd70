/*
 * Holds one base station record (network codes, cell identifiers, signal and radio measurements,
 * and a time string) and formats it for a positioning service through a custom toString. Lombok
 * @Data does not generate its own toString because one is declared here. As a result, only MCC,
 * MNC, LAC, CI and RSSI appear in the text, and every other field is left out.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 基站信息
 */
@Data
public class LbsMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 移动国家码
     */
    private Integer MCC;

    /**
     * 移动网络码
     */
    private Integer MNC;

    /**
     * 位置区码
     */
    private Integer LAC;

    /**
     * 小区ID
     */
    private Integer CI;

    /**
     * 信号强度
     */
    private Integer RSSI;

    /**
     * 信号强度(dbm)
     */
    private Integer dbm;

    /**
     * 通道号
     */
    private Integer channelNum;

    /**
     * 基站偏差码
     */
    private Integer stationNum;

    /**
     * C1
     */
    private Integer c1;

    /**
     * C2
     */
    private Integer c2;

    /**
     * 功率
     */
    private Integer power;

    /**
     * 最小接取电平值
     */
    private Integer minLevel;

    /**
     * 信道
     */
    private Integer tch;

    /**
     * TA
     */
    private Integer ta;

    /**
     * 接收信号校正值
     */
    private Integer rxqsub;

    /**
     * 接收信号总强度
     */
    private Integer rxqfull;

    /**
     * 时间
     */
    private String time;

    /**
     * 定位服务要求的基站格式：mcc,mnc,lac,cellid,signal
     */
    @Override
    public String toString() {
        // String concatenation prints a null MCC, MNC, LAC or CI as "null", while a null RSSI
        // prints as 0. For example, 460, 0, 4096 and 12345 with a null RSSI give
        // "460,0,4096,12345,0".
        return MCC + "," + MNC + "," + LAC + "," + CI + "," + (RSSI == null ? 0 : RSSI);
    }
}
