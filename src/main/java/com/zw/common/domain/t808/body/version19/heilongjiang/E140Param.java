/*
 * Parameter block that opens with the same four shared fields as E139Param. It then has
 * smokingTime and pickUpTime. After those come VideoTime, CameraNum and CameraTime triples for the
 * fatigue, pick-up, long look, not-in-position and smoking cases, and reserved bytes end the
 * block.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：驾驶员行为监测参数（0xE140）
 */
@Data
public class E140Param {
    private Integer speedThreshold;
    private Integer alarmVolume;
    private Integer cameraResolution;
    private Integer videoResolution;
    private Integer smokingTime;
    private Integer pickUpTime;
    private Integer fatigueVideoTime;
    private Integer fatigueCameraNum;
    private Integer fatigueCameraTime;
    private Integer pickUpVideoTime;
    private Integer pickUpCameraNum;
    private Integer pickUpCameraTime;
    private Integer longTimeLookVideoTime;
    private Integer longTimeLookCameraNum;
    private Integer longTimeLookCameraTime;
    private Integer driverNotPositionVideoTime;
    private Integer driverNotPositionCameraNum;
    private Integer driverNotPositionCameraTime;
    private Integer smokingVideoTime;
    private Integer smokingCameraNum;
    private Integer smokingCameraTime;
    /**
     * Reserved bytes, compared by content in equals.
     */
    private byte[] keep1;
}
