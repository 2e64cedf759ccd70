/*
 * Holds a terminal control body, pairing the numeric command word cw with its parameters held as
 * one string.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端控制 0x8105
 */
@Data
public class DeviceController implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 命令字
     */
    private Integer cw;

    /**
     * 命令参数
     */
    private String param;
}
