/*
 * Carries a recorder data-collection command: a command word, a begin and end time as Long, a
 * protocol type and a DriverRecord data block.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 行驶记录仪数据采集命令 0x8700
 */
@Data
public class TravelRecordCm implements T808MsgBody {

    /**
     * Declared explicitly, so Java serialization does not derive a UID from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 命令字
     */
    private Integer cw;

    /**
     * 开始时间(秒)
     */
    private Long beginTime;

    /**
     * 结束时间(秒)
     */
    private Long endTime;

    /**
     * 协议类型
     */
    private Integer protocolType;

    /**
     * 行驶记录数据块
     */
    private DriverRecord data;
}
