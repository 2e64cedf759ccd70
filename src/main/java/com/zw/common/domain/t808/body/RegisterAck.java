/*
 * Holds a registration reply body: the answered serial number, the result in regRet, and an
 * authentication code string of the same kind that Auth carries in authCode.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端注册应答 0x8100
 */
@Data
public class RegisterAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNACK;

    /**
     * 结果
     */
    private Integer regRet;

    /**
     * 鉴权码
     */
    private String authCode;
}
