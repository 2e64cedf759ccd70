/*
 * Carries a text message to send to a vehicle: message id, priority and content.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 下发车辆报文请求
 */
@Data
public class VehicleMsgReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息ID
     */
    private Long msgSequence;

    /**
     * 报文优先级
     */
    private Integer msgPriority;

    /**
     * 报文信息内容
     */
    private String msgContent;
}
