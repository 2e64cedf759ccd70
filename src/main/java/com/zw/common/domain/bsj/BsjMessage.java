/*
 * Holds one decoded BsjMessage frame: main and sub signalling IDs, length, pseudo-IP, the SIM
 * number restored from it, checksum and an untyped body. The fields are protected, so subclasses
 * can read them directly.
 */
package com.zw.common.domain.bsj;

import java.io.Serializable;

import lombok.Data;

/**
 * 博实结消息
 */
@Data
public class BsjMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 主信令
     */
    protected Integer msgID;

    /**
     * 包长度
     */
    protected Integer msgLen;

    /**
     * 子信令
     */
    protected Integer subSignallingId;

    /**
     * 终端伪IP(四段数字拼接)
     */
    protected String simIp;

    /**
     * 伪IP还原的SIM卡号
     */
    protected String tempSimNum;

    /**
     * 校验码
     */
    protected Integer msgCheck;

    /**
     * 消息体
     */
    protected Object msgBody;
}
