/*
 * Mileage sensor settings: compensation and upload values, then rolling radius with its
 * compensation factor, speed ratio and measurement scheme; keep1 is an Integer, while keep2 and
 * keep3 hold raw bytes.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 里程传感器参数
 */
@Data
public class MileageParam {
    private Integer compensatingEnable;
    private Integer keep1;
    private Integer automaticUploadTime;
    private Integer compensationFactorK;
    private Integer compensationFactorB;
    private byte[] keep2;
    private Integer rollingRadius;
    private Integer rollingRadiusCompensationFactor;
    private Integer speedRatio;
    private Integer mileageMeasurementScheme;
    private byte[] keep3;
}
