/*
 * Single passenger-flow record: start and end times as strings and counts of people boarding and
 * alighting.
 */
package com.zw.common.domain.t808.video;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 单次客流数据（0x1005）
 */
@Data
public class PassengerFlow implements T808MsgBody {
    private String startTime;
    private String endTime;
    private Integer onTheTrain;
    private Integer getOffTheCar;
}
