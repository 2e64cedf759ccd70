/*
 * Load sensor settings: shared compensation and upload values, a unit and the approved load
 * weight, then a scheme and thresholds for overload, full, empty and light load, with raw reserved
 * bytes.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 载重传感器参数
 */
@Data
public class LoadParam {
    private Integer compensate;
    private Integer smoothing;
    private Integer uploadTime;
    private Integer outputCorrectionK;
    private Integer outputCorrectionB;
    private Integer unit;
    private Integer reservedItem2;
    private Integer approvedLoadWeight;
    /**
     * Each threshold in this block is followed by its own Offset field, and all of them are
     * nullable Integers.
     */
    private Integer overLoadThreshold;
    private Integer overLoadThresholdOffset;
    private Integer scheme;
    private Integer fullLoadThreshold;
    private Integer fullLoadThresholdOffset;
    private Integer nullLoadThreshold;
    private Integer nullLoadThresholdOffset;
    private Integer lightLoadThreshold;
    private Integer lightLoadThresholdOffset;
    private byte[] reservedItem1;
    private byte[] reservedItem3;
}
