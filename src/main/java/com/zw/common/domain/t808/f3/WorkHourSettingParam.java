/*
 * Work-hour sensor settings: shared compensation and upload values, then the inspection method
 * with its threshold, wave count and time, smoothing parameter and duration, and raw reserved
 * bytes.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 工时传感器参数
 */
@Data
public class WorkHourSettingParam {
    private Integer compensate;
    private Integer smoothing;
    private Integer uploadTime;
    private Integer outputCorrectionK;
    private Integer outputCorrectionB;
    private byte[] reservedItem2;
    private Integer workInspectionMethod;
    private Integer threshOne;
    private Integer waveNum;
    private Integer waveTime;
    private Integer smoothParam;
    private Integer lastTime;
    private byte[] reservedItem3;
}
