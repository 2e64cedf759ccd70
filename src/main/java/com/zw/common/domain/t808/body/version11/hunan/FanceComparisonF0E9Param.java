/*
 * Face-comparison parameters: an on/off switch, two similarity thresholds and a voice enable. The
 * class implements no interface.
 */
package com.zw.common.domain.t808.body.version11.hunan;

import lombok.Data;

/**
 * 湖南：人脸比对参数（0xF0E9）
 */
@Data
public class FanceComparisonF0E9Param {
    private Integer onOff;
    private Integer dsmSimilarityThreshold;
    private Integer phoneSimilarityThreshold;
    private Integer voiceEnable;
}
