/*
 * Temperature sensor settings: the shared compensation and upload values, then a maximum and
 * minimum temperature and a timeout, with raw keep byte arrays between and after them.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 温度传感器参数
 */
@Data
public class EratureParam {
    private Integer compensatingEnable;
    private Integer smoothing;
    private Integer automaticUploadTime;
    private Integer compensationFactorK;
    private Integer compensationFactorB;
    private byte[] keep1;
    private Integer maxTemperature;
    private Integer minTemperature;
    private Integer timeOutValue;
    private byte[] keep2;
}
