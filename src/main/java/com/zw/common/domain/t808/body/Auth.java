/*
 * Holds a terminal authentication body. authCodeLen is a separate field that nothing here derives
 * from, or checks against, the length of authCode.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端鉴权 0x0102
 */
@Data
public class Auth implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 鉴权码
     */
    private String authCode;

    /**
     * 鉴权码长度
     */
    private Integer authCodeLen;

    /**
     * 终端IMEI
     */
    private String imei;

    /**
     * 软件版本号
     */
    private String version;
}
