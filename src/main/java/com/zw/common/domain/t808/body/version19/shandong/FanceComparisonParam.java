/*
 * Face-comparison parameters with an on/off switch and two similarity thresholds. They match
 * FanceComparisonF0E9Param without voiceEnable.
 */
package com.zw.common.domain.t808.body.version19.shandong;

import lombok.Data;

/**
 * 山东：人脸比对参数（0xF0E9）
 */
@Data
public class FanceComparisonParam {
    private Integer onOff;
    private Integer dsmSimilarityThreshold;
    private Integer phoneSimilarityThreshold;
}
