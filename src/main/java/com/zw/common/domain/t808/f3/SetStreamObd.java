/*
 * OBD stream settings holding a vehicle type ID and an upload time.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * OBD数据流参数（0xF0E5）
 */
@Data
public class SetStreamObd {
    private Integer vehicleTypeId;
    private Integer uploadTime;
}
