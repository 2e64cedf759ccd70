package com.zw.common.domain.t808.adas;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 驾驶员状态监测系统参数（0xF365）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DriverVehicleWarning extends WarningParam {
    /** 吸烟报警判断时间间隔（秒） */
    private Integer smokingDecideTime;
    /** 接打电话报警判断时间间隔（秒） */
    private Integer pickUpDecideTime;
    /** 预留字段 */
    private byte[] keep1;
    /** 疲劳驾驶报警分级速度阈值 */
    private Integer fatigueSpeed;
    /** 疲劳驾驶报警前后视频录制时间 */
    private Integer fatigueVideoTime;
    /** 疲劳驾驶报警拍照张数 */
    private Integer fatigueCameraNum;
    /** 疲劳驾驶报警拍照间隔 */
    private Integer fatigueCameraTime;
    /** 接打电话报警分级速度阈值 */
    private Integer pickUpSpeed;
    /** 接打电话报警前后视频录制时间 */
    private Integer pickUpVideoTime;
    /** 接打电话报警拍照张数 */
    private Integer pickUpCameraNum;
    /** 接打电话报警拍照间隔 */
    private Integer pickUpCameraTime;
    /** 抽烟报警分级速度阈值 */
    private Integer smokingSpeed;
    /** 抽烟报警前后视频录制时间 */
    private Integer smokingVideoTime;
    /** 抽烟报警拍照张数 */
    private Integer smokingCameraNum;
    /** 抽烟报警拍照间隔 */
    private Integer smokingCameraTime;
    /** 分神驾驶报警分级速度阈值 */
    private Integer attentionSpeed;
    /** 分神驾驶报警前后视频录制时间 */
    private Integer attentionVideoTime;
    /** 分神驾驶报警拍照张数 */
    private Integer attentionCameraNum;
    /** 分神驾驶报警拍照间隔 */
    private Integer attentionCameraTime;
    /** 驾驶行为异常报警分级速度阈值 */
    private Integer driveDeedSpeed;
    /** 驾驶行为异常报警前后视频录制时间 */
    private Integer driveDeedVideoTime;
    /** 驾驶行为异常报警拍照张数 */
    private Integer driveDeedCameraNum;
    /** 驾驶行为异常报警拍照间隔 */
    private Integer driveDeedCameraTime;
    /** 驾驶员身份识别触发 */
    private Integer driveDeedType;
    /** 闭眼报警分级速度阈值 */
    private Integer closeEyesSpeed;
    /** 闭眼报警前后视频录制时间 */
    private Integer closeEyesVideoTime;
    /** 闭眼报警拍照张数 */
    private Integer closeEyesCameraNum;
    /** 闭眼报警拍照间隔 */
    private Integer closeEyesCameraTime;
    /** 打哈欠报警分级速度阈值 */
    private Integer yawnSpeed;
    /** 打哈欠报警前后视频录制时间 */
    private Integer yawnVideoTime;
    /** 打哈欠报警拍照张数 */
    private Integer yawnCameraNum;
    /** 打哈欠报警拍照间隔 */
    private Integer yawnCameraTime;
}
