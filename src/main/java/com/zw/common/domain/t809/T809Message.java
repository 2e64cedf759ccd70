/*
 * Wraps an 809 message as a typed header plus an untyped body, so callers must cast msgBody to the
 * class they expect.
 */
package com.zw.common.domain.t809;

import java.io.Serializable;

import lombok.Data;

/**
 * JT/T 809 消息
 */
@Data
public class T809Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息头
     */
    private T809MsgHead msgHead;

    /**
     * 消息体
     */
    private Object msgBody;
}
