/*
 * Holds a KKS heartbeat body as a T808MsgBody: terminal status, voltage level, GSM signal, and
 * language or extension-port state.
 */
package com.zw.common.domain.kks;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 康凯斯心跳包
 */
@Data
public class KksHeart implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 终端信息内容
     */
    private Integer deviceStatus;

    /**
     * 电压等级
     */
    private Integer voltage;

    /**
     * GSM信号强度
     */
    private Integer signal;

    /**
     * 语言/扩展端口状态
     */
    private Integer language;
}
