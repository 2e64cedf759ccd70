/*
 * Carries a terminal's answer to a question: the serial number being answered and the chosen
 * answer ID, through Lombok-generated accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 提问应答 0x0302
 */
@Data
public class Answer implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNAck;

    /**
     * 答案ID
     */
    private Integer answerID;
}
