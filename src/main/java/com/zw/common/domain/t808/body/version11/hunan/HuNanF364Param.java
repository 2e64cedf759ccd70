package com.zw.common.domain.t808.body.version11.hunan;

import com.zw.common.domain.t808.adas.VehicleWarning;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 湖南：高级驾驶辅助系统参数（0xF364），按主动安全标准布局下发
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HuNanF364Param extends VehicleWarning {
}
