package com.zw.common.domain.t808.f3;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 湿度传感器参数(与温度传感器参数同一布局)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HumidityParam extends EratureParam {
}
