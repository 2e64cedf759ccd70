/*
 * Holds an ASO pass-through report as a T808 message body: the pass-through type, plus the
 * acknowledged serial number, acknowledged message ID and result.
 */
package com.zw.common.domain.aso;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * ASO透传上报
 */
@Data
public class PenetrateUpAso implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 透传类型: 0x0001 指令应答
     */
    private Integer type;

    /**
     * 应答流水号
     */
    private Integer ackMSN;

    /**
     * 应答ID
     */
    private Integer answerIDACK;

    /**
     * 结果
     */
    private Integer result;
}
