/*
 * Holds a text dispatch body: a sign flag, a text type and the text itself, all nullable, with
 * Lombok-generated accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 文本信息下发 0x8300
 */
@Data
public class SendTxt implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 标志
     */
    private Integer sign;

    /**
     * 文本类型
     */
    private Integer type;

    /**
     * 文本信息
     */
    private String txt;
}
