/*
 * Holds an event report body with a single nullable Integer event ID and Lombok accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 事件报告 0x0301
 */
@Data
public class Report implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 事件ID
     */
    private Integer eventID;
}
