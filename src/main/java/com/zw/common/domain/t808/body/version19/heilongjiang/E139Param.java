/*
 * Parameter block that opens with the four fields also found at the start of E138Param, E140Param
 * and E141Param: speed threshold, volume and the two resolutions. Collision speed, warn and alarm
 * times and a deviate speed follow. Then each alarm kind has its own triple of VideoTime,
 * CameraNum and CameraTime, and reserved bytes end the block.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：车辆运行监测参数（0xE139）
 */
@Data
public class E139Param {
    private Integer speedThreshold;
    private Integer alarmVolume;
    private Integer cameraResolution;
    private Integer videoResolution;
    private Integer collisionSpeed;
    private Integer collisionWarnTime;
    private Integer collisionAlarmTime;
    private Integer collisionVideoTime;
    private Integer collisionCameraNum;
    private Integer collisionCameraTime;
    private Integer deviateSpeed;
    private Integer deviateVideoTime;
    private Integer deviateCameraNum;
    private Integer deviateCameraTime;
    private Integer speedingVideoTime;
    private Integer speedingCameraNum;
    private Integer speedingCameraTime;
    private Integer deviationVideoTime;
    private Integer deviationCameraNum;
    private Integer deviationCameraTime;
    private Integer banTravelVideoTime;
    private Integer banTravelCameraNum;
    private Integer banTravelCameraTime;
    /**
     * Reserved bytes, compared by content in the generated equals and hashCode.
     */
    private byte[] keep1;
}
