/*
 * Wraps one decoded KKS packet: protocol number, device protocol type, packet serial number and an
 * untyped body.
 */
package com.zw.common.domain.kks;

import java.io.Serializable;

import lombok.Data;

/**
 * 康凯斯消息
 */
@Data
public class KksMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 协议号
     */
    private Integer msgId;

    /**
     * 协议类型(设备类型): 6 有线, 其他 EV25
     */
    private Integer protocolType;

    /**
     * 信息序列号
     */
    private Integer msgSn;

    /**
     * 消息体
     */
    private Object body;
}
