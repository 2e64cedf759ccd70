/*
 * Driver-monitoring settings that add a camera strategy group and a raw reserve byte array to the
 * DriverSurveyParam fields; equals and hashCode include the inherited fields.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 驾驶员状态监测参数（0xF3E2）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SetDriverSurvey extends DriverSurveyParam {
    private Integer cameraStrategy;
    private Integer timingCamera;
    private Integer fixedCamera;
    private Integer cameraNum;
    private Integer cameraTime;
    private byte[] reserve;
}
