/*
 * Describes a T6 parameter-setting command for a BD device: the user code, the four-digit serial
 * number and the command text.
 */
package com.zw.common.domain.bd.body;

import com.zw.common.domain.bd.BdMsgBody;

import lombok.Data;

/**
 * 北斗天地参数设置下发: [T6,{用户码},{四位数流水号},{下发指令}]{校验码}
 */
@Data
public class ParameterSet implements BdMsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 用户识别码
     */
    private String userCode;

    /**
     * 流水号
     */
    private Integer msgSn;

    /**
     * 下发指令
     */
    private String commandIssued;
}
