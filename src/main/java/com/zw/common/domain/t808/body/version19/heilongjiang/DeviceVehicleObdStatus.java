/*
 * Vehicle diagnostic snapshot with obdSpeed as a Double. Gear, the pedal values, engine speed,
 * steering angle and the air, heater, clutch, abs and clearance-lamp states are Integers. It is
 * nested inside DeviceVehicleStatus and implements no interface.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：车辆OBD状态信息
 */
@Data
public class DeviceVehicleObdStatus {
    private Double obdSpeed;
    private Integer gearStatus;
    private Integer acceleratorPedalValue;
    private Integer brakePedalValue;
    private Integer engineSpeed;
    private Integer steeringWheelAngle;
    private Integer airStatus;
    private Integer heaterStatus;
    private Integer clutchStatus;
    private Integer absStatus;
    private Integer clearanceLampStatus;
}
