/*
 * Plain data holder for the driver-monitoring settings shared by SetDriverSurvey and
 * SetDriverSurveyZhongWei, which extend it. Lombok @Data builds the accessors, equals, hashCode
 * and toString. Both subclasses include these fields in their own equals and hashCode. Every field
 * is a nullable Integer, so an unset value stays null rather than zero.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 驾驶员状态监测参数（0xF3E2 / 中位 0xF0E2）共有的字段
 */
@Data
public class DriverSurveyParam {
    private Integer speedThreshold;
    private Integer alarmVolume;
    private Integer sensitivity;
    private Integer cameraResolution;
    private Integer videoResolution;
    private Integer eventEnable;
    private Integer oneLevelAlarmEnable;
    private Integer twoLevelAlarmEnable;
    private Integer oneLevelVoiceEnable;
    private Integer twoLevelVoiceEnable;
    private Integer eventVoiceEnable;
    /**
     * From here on each event prefix (pickUp, smoking, closeEyes, yawn, posture, shutter, ident,
     * checkIdent) owns a group of Time, Speed, VideoTime, CameraNum and CameraTime values, though
     * not every group has all five.
     */
    private Integer pickUpTime;
    private Integer pickUpSpeed;
    private Integer pickUpVideoTime;
    private Integer pickUpCameraNum;
    private Integer pickUpCameraTime;
    private Integer smokingTime;
    private Integer smokingSpeed;
    private Integer smokingVideoTime;
    private Integer smokingCameraNum;
    private Integer smokingCameraTime;
    private Integer closeEyesSpeed;
    private Integer closeEyesVideoTime;
    private Integer closeEyesCameraNum;
    private Integer closeEyesCameraTime;
    private Integer yawnSpeed;
    private Integer yawnVideoTime;
    private Integer yawnCameraNum;
    private Integer yawnCameraTime;
    private Integer postureSpeed;
    private Integer postureVideoTime;
    private Integer postureCameraNum;
    private Integer postureCameraTime;
    private Integer shutterSpeed;
    private Integer shutterVideoTime;
    private Integer shutterCameraNum;
    private Integer shutterCameraTime;
    private Integer identTime;
    private Integer identVideoTime;
    private Integer identCameraNum;
    private Integer identCameraTime;
    private Integer checkIdentVideoTime;
    private Integer checkIdentCameraNum;
    private Integer checkIdentCameraTime;
}
