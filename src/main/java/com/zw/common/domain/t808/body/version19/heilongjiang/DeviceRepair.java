/*
 * Fault report holding a nested DeviceVehicleStatus snapshot, a String time and an Integer type.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 黑龙江：设备故障上报
 */
@Data
public class DeviceRepair implements T808MsgBody {
    private DeviceVehicleStatus vehicleStatus;
    private String time;
    private Integer type;
}
