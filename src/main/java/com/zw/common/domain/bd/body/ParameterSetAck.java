/*
 * Holds a device's S6 reply to parameter setting. msgSn is a String here, while ParameterSet keeps
 * it as an Integer, so matching a reply to its command needs a conversion.
 */
package com.zw.common.domain.bd.body;

import com.zw.common.domain.bd.BdMsgBody;

import lombok.Data;

/**
 * 北斗天地参数设置应答: [S6,{用户码},{流水号},{结果}]{校验码}
 */
@Data
public class ParameterSetAck implements BdMsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 用户识别码
     */
    private String userCode;

    /**
     * 应答流水号
     */
    private String msgSn;

    /**
     * 设置结果
     */
    private String result;

    /**
     * 校验结果: 0 正确, 1 错误
     */
    private int flag;
}
