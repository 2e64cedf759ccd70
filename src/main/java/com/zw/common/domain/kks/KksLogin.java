/*
 * Holds a KKS login body: the terminal IMEI, the type identification code and the time-zone
 * language setting.
 */
package com.zw.common.domain.kks;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 康凯斯登录包
 */
@Data
public class KksLogin implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 终端ID(IMEI)
     */
    private String deviceNumber;

    /**
     * 类型识别码
     */
    private Integer identification;

    /**
     * 时区语言
     */
    private Integer timeZone;
}
