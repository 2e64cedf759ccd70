/*
 * Vibration sensor settings: the shared compensation and upload values, then frequency and
 * duration thresholds for outage, idle, work and alarm states, then collect and upload counts.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 振动传感器参数
 */
@Data
public class ShakeParam {
    private Integer inertiaCompEn;
    private Integer filterFactor;
    private Integer uploadTime;
    private Integer outputCorrectionK;
    private Integer outputCorrectionB;
    private byte[] reservedItem1;
    /**
     * Each state's frequency threshold is followed by its matching continue...TimeThreshold, and
     * the two are kept as separate nullable values.
     */
    private Integer outageFrequencyThreshold;
    private Integer continueOutageTimeThreshold;
    private Integer idleFrequencyThreshold;
    private Integer continueIdleTimeThreshold;
    private Integer workFrequencyThreshold;
    private Integer continueWorkTimeThreshold;
    private Integer alarmFrequencyThreshold;
    private Integer continueAlarmTimeThreshold;
    private Integer collectNumber;
    private Integer uploadNumber;
    private byte[] reservedItem2;
}
