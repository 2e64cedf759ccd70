/*
 * Describes one vehicle-control item as nullable Integers: control type and flag, peripheral ID,
 * control mode, IO line, state and duration. VehicleController19 uses this class as its list
 * element, so a change here alters that message too.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 车辆控制项 0x8500
 */
@Data
public class VehicleController implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 控制类型
     */
    private Integer type;

    /**
     * 控制标志
     */
    private Integer sign;

    /**
     * 外设ID
     */
    private Integer sensorId;

    /**
     * 控制方式
     */
    private Integer controlType;

    /**
     * 控制IO
     */
    private Integer controlIo;

    /**
     * 控制状态
     */
    private Integer controlStauts;

    /**
     * 控制时长
     */
    private Integer controlTime;
}
