/*
 * Forward/reverse sensor settings: only the shared compensation and upload values, with raw keep
 * bytes around them.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 正反转传感器参数
 */
@Data
public class PositiveParam {
    private Integer compensatingEnable;
    private byte[] keep1;
    private Integer automaticUploadTime;
    private Integer compensationFactorK;
    private Integer compensationFactorB;
    private byte[] keep2;
}
