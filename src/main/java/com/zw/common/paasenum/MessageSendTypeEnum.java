/*
 * Lists the MsgDesc.sendType codes for routing to the active-safety service: 5 sends and stores, 6
 * sends without storing.
 */
package com.zw.common.paasenum;

/**
 * 消息发送类型(MsgDesc.sendType)
 */
public enum MessageSendTypeEnum {

    /**
     * 发送给主动安全服务并存储
     */
    TO_ACTIVE_SAFETY(5),

    /**
     * 发送给主动安全服务但不存储
     */
    TO_ACTIVE_SAFETY_NO_STORGE(6);

    public final Integer value;

    MessageSendTypeEnum(Integer value) {
        this.value = value;
    }
}
