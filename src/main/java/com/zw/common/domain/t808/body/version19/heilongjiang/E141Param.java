/*
 * Parameter block that opens with the four fields shared with E138Param through E140Param. It then
 * has occlusionTime and infraRedBlockTime. Nine triples of VideoTime, CameraNum and CameraTime
 * follow, covering occlusion, infrared block, main and spare memory errors, the GPS signal, the
 * signal, battery voltage, battery invalid and IC card errors. Each triple is named by its prefix,
 * so adding a case means adding all three fields.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import lombok.Data;

/**
 * 黑龙江：设备失效监测参数（0xE141）
 */
@Data
public class E141Param {
    private Integer speedThreshold;
    private Integer alarmVolume;
    private Integer cameraResolution;
    private Integer videoResolution;
    private Integer occlusionTime;
    private Integer infraRedBlockTime;
    private Integer occlusionVideoTime;
    private Integer occlusionCameraNum;
    private Integer occlusionCameraTime;
    private Integer infraRedBlockVideoTime;
    private Integer infraRedBlockCameraNum;
    private Integer infraRedBlockCameraTime;
    private Integer mainMemErrVideoTime;
    private Integer mainMemErrCameraNum;
    private Integer mainMemErrCameraTime;
    private Integer spareMemErrVideoTime;
    private Integer spareMemErrCameraNum;
    private Integer spareMemErrCameraTime;
    private Integer gpsSignalVideoTime;
    private Integer gpsSignalCameraNum;
    private Integer gpsSignalCameraTime;
    private Integer signalVideoTime;
    private Integer signalCameraNum;
    private Integer signalCameraTime;
    private Integer batteryVoltageVideoTime;
    private Integer batteryVoltageCameraNum;
    private Integer batteryVoltageCameraTime;
    private Integer batteryInvalidVideoTime;
    private Integer batteryInvalidCameraNum;
    private Integer batteryInvalidCameraTime;
    private Integer icCardErrVideoTime;
    private Integer icCardErrCameraNum;
    private Integer icCardErrCameraTime;
    /**
     * Reserved trailing bytes; Lombok's equals, hashCode and toString treat them by content.
     */
    private byte[] keep1;
}
