package com.zw.common.domain.th;

import java.io.Serializable;

import lombok.Data;

/**
 * 天禾消息
 */
@Data
public class ThMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息头
     */
    private ThMsgHead head;

    /**
     * 消息ID: 0x3001 登录, 0x3060 位置
     */
    private Integer msgID;

    /**
     * 消息体
     */
    private Object body;
}
