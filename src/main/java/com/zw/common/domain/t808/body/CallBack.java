/*
 * Holds a call-back command body. The sign value selects a normal call or listening, and mobile is
 * the number to dial.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 电话回拨 0x8400
 */
@Data
public class CallBack implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 标志 0:普通通话 1:监听
     */
    private Integer sign;

    /**
     * 电话号码
     */
    private String mobile;
}
