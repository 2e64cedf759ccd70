/*
 * RFID sensor settings: shared compensation and upload values, then the buzzer flag, power, tag
 * filtering time and four business values, with raw keep bytes between and after them.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * RFID传感器参数
 */
@Data
public class RfidParam {
    private Integer compensatingEnable;
    private Integer smoothing;
    private Integer automaticUploadTime;
    private Integer compensationFactorK;
    private Integer compensationFactorB;
    private byte[] keep1;
    private Integer buzzerOnSign;
    private Integer power;
    private Integer tagFilteringTime;
    private Integer business1;
    private Integer business2;
    private Integer business3;
    private Integer business4;
    private byte[] keep2;
}
