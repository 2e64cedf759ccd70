/*
 * Serializable 809 message header read and written by fastjson2. On input msgSN also accepts the
 * key msgSn, and versionFlag is carried in JSON as a base64 string rather than a number array. It
 * also holds the send time in UTC seconds, the upstream server IP and a protocol type.
 */
package com.zw.common.domain.t809;

import com.alibaba.fastjson2.annotation.JSONField;

import java.io.Serializable;

import lombok.Data;

/**
 * JT/T 809 消息头
 */
@Data
public class T809MsgHead implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 数据长度
     */
    private Integer msgLength;

    /**
     * 报文序列号
     */
    @JSONField(alternateNames = {"msgSn"})
    private Integer msgSN;

    /**
     * 业务数据类型
     */
    private Integer msgID;

    /**
     * 下级平台接入码
     */
    private Integer msgGNSSCenterId;

    /**
     * 协议版本号标识
     */
    @JSONField(format = "base64")
    private byte[] versionFlag;

    /**
     * 报文加密标识
     */
    private Integer encryptFlag;

    /**
     * 数据加密密钥
     */
    private Long encryptKey;

    /**
     * 发送时间(UTC秒)
     */
    private Long time;

    /**
     * 上级平台地址
     */
    private String serverIp;

    /**
     * 协议类型
     */
    private Integer protocolType;
}
