/*
 * Pairs the serial number of the answered control command with a T808GpsInfo position. Either may
 * be null.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 车辆控制应答 0x0500
 */
@Data
public class VehicleControlAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNAck;

    /**
     * 位置信息
     */
    private T808GpsInfo gpsInfo;
}
