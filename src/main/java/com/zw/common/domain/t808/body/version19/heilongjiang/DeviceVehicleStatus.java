/*
 * Vehicle snapshot with the original latitude and longitude, altitude, speed, direction and
 * vehicle speed. It also holds a GPS time string, three-axis acceleration and angular values,
 * braking, turn-signal and beam states, and a nested diagnostic snapshot. DeviceRepair embeds it.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：车机设备车辆状态信息
 */
@Data
public class DeviceVehicleStatus {
    private Double originalLatitude;
    private Double originalLongitude;
    private Integer altitude;
    private Double speed;
    private Integer direction;
    private Double vehicleSpeed;
    private String gpsTime;
    private Double axisAccelerationX;
    private Double axisAccelerationY;
    private Double axisAccelerationZ;
    private Double axisAngularX;
    private Double axisAngularY;
    private Double axisAngularZ;
    private Integer brakingStatus;
    private Integer turnSignalStatus;
    private Integer highBeamStatus;
    private Integer lowBeamStatus;
    /**
     * Null when no diagnostic readings were set.
     */
    private DeviceVehicleObdStatus obdStatus;
}
