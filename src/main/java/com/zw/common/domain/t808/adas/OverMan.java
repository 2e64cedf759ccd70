/*
 * Holds the 0xF368 over-capacity and illegal-driving alarm parameters. It carries an alarm enable
 * value, the camera resolution, and speed, video-time and camera settings for each alarm. It also
 * holds per-alarm primary, subcode and photo channel values, stream and capture channel counts,
 * and three raw byte arrays: keep, keep2 and keep3.
 */
package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 超员/违规行驶报警参数（0xF368）
 */
@Data
public class OverMan {
    private Integer alarmEnable;
    private Integer cameraResolution;
    private byte[] keep;
    private Integer overManSpeed;
    private Integer overManVideoTime;
    private Integer overManCameraNum;
    private Integer overManCameraTime;
    private Integer illegalSpeed;
    private Integer illegalVideoTime;
    private Integer illegalCameraNum;
    private Integer illegalCameraTime;
    private Integer overManPrimaryChannel;
    private Integer overManSubcodeChannel;
    private Integer overManPhoto;
    private Integer illegalPrimaryChannel;
    private Integer illegalSubcodeChannel;
    private Integer illegalPhoto;
    private byte[] keep2;
    private Integer overManStreamChannelNum;
    private Integer overManSubStreamChannelNum;
    private Integer overManCaptureChannelNum;
    private byte[] keep3;
}
