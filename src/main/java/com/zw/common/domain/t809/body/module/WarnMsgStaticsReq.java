/*
 * Carries an alarm-statistics request covering a start-to-end range in UTC seconds.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 报警统计请求
 */
@Data
public class WarnMsgStaticsReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 开始时间(UTC秒)
     */
    private Long startTime;

    /**
     * 结束时间(UTC秒)
     */
    private Long endTime;
}
