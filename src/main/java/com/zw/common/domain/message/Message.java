/*
 * Provides a serializable envelope that pairs a MsgDesc header with an untyped data payload. The
 * no-argument constructor leaves both fields null.
 */
package com.zw.common.domain.message;

import lombok.Data;

import java.io.Serializable;

/**
 * 平台/网关之间传递的消息：描述 + 数据
 */
@Data
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息描述
     */
    private MsgDesc desc;

    /**
     * 消息数据
     */
    private Object data;

    public Message() {
    }

    public Message(MsgDesc desc, Object data) {
        this.desc = desc;
        this.data = data;
    }
}
