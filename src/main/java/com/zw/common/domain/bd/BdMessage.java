/*
 * Pairs a BD message header with a body whose concrete type depends on whether it was decoded or
 * built from platform JSON.
 */
package com.zw.common.domain.bd;

import java.io.Serializable;

import lombok.Data;

/**
 * 北斗天地消息
 */
@Data
public class BdMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息头
     */
    private BdMsgHead msgHead;

    /**
     * 消息体(解码时为BdMsgBody的实现, 平台下发JSON转换后为JSONObject)
     */
    private Object msgBody;
}
