/*
 * Holds a vehicle-info reply typed as MainModule, pairing the id of the downlink message it
 * answers with a result code.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 车辆信息应答
 */
@Data
public class UpVehicleAck implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 对应下行消息ID
     */
    private Long msgID;

    /**
     * 应答结果
     */
    private Integer result;
}
