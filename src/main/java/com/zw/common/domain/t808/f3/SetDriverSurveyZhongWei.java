/*
 * Variant of the driver-monitoring settings that adds multimedia strategy and channel fields plus
 * a steering event group. The steering group follows the inherited per-event layout of speed,
 * video time, camera count and camera time, and equality includes the inherited fields.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 中位：驾驶员状态监测参数（0xF0E2）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SetDriverSurveyZhongWei extends DriverSurveyParam {
    private Integer multimediaStrategy;
    private Integer multimediaVideoTime;
    private Integer multimediaChannelNum1;
    private Integer multimediaChannelNum2;
    private Integer multimediaChannelNum3;
    private Integer steeringSpeed;
    private Integer steeringVideoTime;
    private Integer steeringCameraNum;
    private Integer steeringCameraTime;
}
