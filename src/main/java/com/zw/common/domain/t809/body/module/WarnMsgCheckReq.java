/*
 * Carries an alarm-check request: the alarm type and the alarm time in UTC seconds.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 报警核查请求
 */
@Data
public class WarnMsgCheckReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 报警类型
     */
    private Integer warnType;

    /**
     * 报警时间(UTC秒)
     */
    private Long warnTime;
}
