/*
 * SIM traffic settings: month, day and hour thresholds, statement and deadline values, and real
 * usage figures; simcardNumber is a Long, wider than the Integer fields around it.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * SIM卡流量参数（0xF31A）
 */
@Data
public class SimParam {
    private Integer correctionCoefficient;
    private Integer forewarningCoefficient;
    private Integer monthThresholdValue;
    private Integer dayThresholdValue;
    private Integer hourThresholdValue;
    private Integer monthlyStatement;
    private Long simcardNumber;
    private Integer monthRealValue;
    private Integer monthTrafficDeadline;
    private Integer dayRealValue;
    private Integer type;
}
