/*
 * Represents a JT/T 808 message as a head plus a body, which is either a decoded T808MsgBody or a
 * JSON object. clone duplicates the head so it can be edited separately, while the body object
 * stays shared.
 */
package com.zw.common.domain.t808;

import lombok.Data;

import java.io.Serializable;

/**
 * JT/T 808 消息：消息头 + 消息体
 */
@Data
public class T808Message implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息头
     */
    private T808MsgHead msgHead;

    /**
     * 消息体（解码得到的 T808MsgBody，或平台下发的 JSON 对象）
     */
    private Object msgBody;

    /**
     * 复制消息，消息头为新对象，消息体共用
     */
    @Override
    public T808Message clone() {
        try {
            // super.clone copies both references, and only the head is then replaced by its own
            // clone; a null head stays null.
            T808Message message = (T808Message) super.clone();
            if (msgHead != null) {
                message.msgHead = msgHead.clone();
            }
            return message;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached because the class implements Cloneable; the exception is
            // wrapped so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
