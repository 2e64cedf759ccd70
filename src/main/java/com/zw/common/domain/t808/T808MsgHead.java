/*
 * Holds the decoded JT/T 808 header fields: message ID, body size, encryption, sub-package flag,
 * package count and index, version, mobile, serial number and device type. It also holds an
 * in-process protocol enum. The header can be serialized, mapped to JSON and cloned.
 */
package com.zw.common.domain.t808;

import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.utils.JttProtocolTypeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * JT/T 808 消息头
 */
@Data
public class T808MsgHead implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息ID
     */
    protected Integer msgID;

    /**
     * 消息体长度
     */
    protected int bodySize;

    /**
     * 数据加密方式
     */
    protected int encrypt;

    /**
     * 分包标识：1 分包
     */
    protected int subPackage;

    /**
     * 协议版本号（2019版）
     */
    protected int version;

    /**
     * 终端手机号
     */
    protected String mobile;

    /**
     * 消息流水号
     */
    protected Integer msgSN;

    /**
     * 消息总包数
     */
    protected int packageSum;

    /**
     * 包序号
     */
    protected int packageNO;

    /**
     * 设备类型（协议类型编号）
     */
    protected String deviceType;

    /**
     * 协议类型，仅在本服务内使用
     */
    @JSONField(serialize = false, deserialize = false)
    protected transient JttProtocolTypeEnum protocolType;

    /**
     * 十六进制格式的消息ID，如 0x0200
     */
    @JSONField(serialize = false)
    public String getMsgIdHex() {
        // A null ID gives an empty string. Otherwise the ID is printed as at least four upper-case
        // hex digits, so 512 becomes 0x0200.
        if (msgID == null) {
            return "";
        }
        return String.format("0x%04X", msgID);
    }

    @Override
    public T808MsgHead clone() {
        try {
            // Object.clone copies every field one by one into the new head.
            return (T808MsgHead) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
