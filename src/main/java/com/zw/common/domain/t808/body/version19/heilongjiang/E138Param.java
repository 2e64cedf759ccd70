/*
 * Parameter block that starts with a speed threshold, a volume and the camera and video
 * resolutions, followed by a comparison interval. Video time, camera count and camera time then
 * follow for the IC-card case and again for the identification case. Reserved bytes close the
 * block, and equality compares them by content.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：驾驶员身份识别参数（0xE138）
 */
@Data
public class E138Param {
    private Integer speedThreshold;
    private Integer alarmVolume;
    private Integer cameraResolution;
    private Integer videoResolution;
    private Integer comparisonInterval;
    private Integer icCardVideoTime;
    private Integer icCardCameraNum;
    private Integer icCardCameraTime;
    private Integer identVideoTime;
    private Integer identCameraNum;
    private Integer identCameraTime;
    private byte[] keep1;
}
