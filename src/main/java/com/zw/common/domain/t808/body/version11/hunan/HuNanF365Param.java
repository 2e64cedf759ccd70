package com.zw.common.domain.t808.body.version11.hunan;

import com.zw.common.domain.t808.adas.DriverVehicleWarning;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 湖南：驾驶员状态监测系统参数（0xF365），按主动安全标准布局下发，不含中位扩展项
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HuNanF365Param extends DriverVehicleWarning {
}
