/*
 * Variant of the driver-assistance settings that adds a multimedia strategy, a video time and
 * three channel numbers to the DriveAssistParam fields; equality includes the inherited fields.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 中位：高级驾驶辅助参数（0xF0E1）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SetDriveAssistZhongWei extends DriveAssistParam {
    private Integer multimediaStrategy;
    private Integer multimediaVideoTime;
    private Integer multimediaChannelNum1;
    private Integer multimediaChannelNum2;
    private Integer multimediaChannelNum3;
}
