/*
 * Plain data holder for the driver-assistance settings shared by SetDriveAssist and
 * SetDriveAssistZhongWei, which extend it and add their own trailing fields. Lombok @Data builds
 * the accessors, equals, hashCode and toString. Both subclasses call the superclass in equals and
 * hashCode, so two subclass objects are equal only when these shared fields match too. Every field
 * is a nullable Integer or byte array, so an unset value stays null rather than zero.
 */
package com.zw.common.domain.t808.f3;

import lombok.Data;

/**
 * 高级驾驶辅助参数（0xF3E1 / 中位 0xF0E1）共有的字段
 */
@Data
public class DriveAssistParam {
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
     * Each event prefix from here on owns its own group of values, mostly ending in VideoTime,
     * CameraNum and CameraTime, but the groups differ in size and in their leading fields.
     */
    private Integer vehicleCollisionTime;
    private Integer vehicleCollisionSpeed;
    private Integer vehicleCollisionVideoTime;
    private Integer vehicleCollisionCameraNum;
    private Integer vehicleCollisionCameraTime;
    private Integer deviateSpeed;
    private Integer deviateVideoTime;
    private Integer deviateCameraNum;
    private Integer deviateCameraTime;
    private Integer distanceMail;
    private Integer distanceSpeed;
    private Integer distanceVideoTime;
    private Integer distanceCameraNum;
    private Integer distanceCameraTime;
    private Integer pedestrianCollisionTime;
    private Integer pedestrianCollisionSpeed;
    private Integer pedestrianCollisionVideoTime;
    private Integer pedestrianCollisionCameraNum;
    private Integer pedestrianCollisionCameraTime;
    private Integer laneChangeTime;
    private Integer laneChangeNum;
    private Integer laneChangeSpeed;
    private Integer laneChangeVideoTime;
    private Integer laneChangeCameraNum;
    private Integer laneChangeCameraTime;
    private Integer speedLimitVideoTime;
    private Integer speedLimitCameraNum;
    private Integer speedLimitCameraTime;
    /**
     * A raw byte array between the speed-limit and quick groups, kept as bytes rather than parsed
     * into values.
     */
    private byte[] reservedItem1;
    private Integer quickSpeed;
    private Integer quickVideoTime;
    private Integer quickCameraNum;
    private Integer quickCameraTime;
    private Integer roadMarkingEventVideoTime;
    private Integer roadMarkingCameraNum;
    private Integer roadMarkingCameraTime;
    private byte[] reservedItem;
}
