/*
 * Driver-assistance settings that add a camera strategy group after the DriveAssistParam fields;
 * equals and hashCode also compare the inherited fields.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 高级驾驶辅助参数（0xF3E1）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SetDriveAssist extends DriveAssistParam {
    private Integer cameraStrategy;
    private Integer timingCamera;
    private Integer fixedCamera;
    private Integer cameraNum;
    private Integer cameraTime;
}
