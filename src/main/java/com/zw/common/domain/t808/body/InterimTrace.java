/*
 * Holds a temporary position tracking control body: the report interval and the tracking validity,
 * both in seconds, as nullable Integer values.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 临时位置跟踪控制 0x8202
 */
@Data
public class InterimTrace implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 时间间隔(秒)
     */
    private Integer interval;

    /**
     * 跟踪有效期(秒)
     */
    private Integer validity;
}
