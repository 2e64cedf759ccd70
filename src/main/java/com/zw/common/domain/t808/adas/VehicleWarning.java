package com.zw.common.domain.t808.adas;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 高级驾驶辅助系统参数（0xF364）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VehicleWarning extends WarningParam {
    /** 预留字段（1字节） */
    private byte[] keep1;
    /** 障碍物报警距离阈值 */
    private Integer obstacleDistance;
    /** 障碍物报警分级速度阈值 */
    private Integer obstacleSpeed;
    /** 障碍物报警前后视频录制时间 */
    private Integer obstacleVideoTime;
    /** 障碍物报警拍照张数 */
    private Integer obstacleCameraNum;
    /** 障碍物报警拍照间隔 */
    private Integer obstacleCameraTime;
    /** 频繁变道报警时间阈值 */
    private Integer laneChangeTime;
    /** 频繁变道报警判断次数 */
    private Integer laneChangeNum;
    /** 频繁变道报警分级速度阈值 */
    private Integer laneChangeSpeed;
    /** 频繁变道报警前后视频录制时间 */
    private Integer laneChangeVideoTime;
    /** 频繁变道报警拍照张数 */
    private Integer laneChangeCameraNum;
    /** 频繁变道报警拍照间隔 */
    private Integer laneChangeCameraTime;
    /** 车道偏离报警分级速度阈值 */
    private Integer deviateSpeed;
    /** 车道偏离报警前后视频录制时间 */
    private Integer deviateVideoTime;
    /** 车道偏离报警拍照张数 */
    private Integer deviateCameraNum;
    /** 车道偏离报警拍照间隔 */
    private Integer deviateCameraTime;
    /** 前向碰撞报警时间阈值 */
    private Integer vehicleCollisionTime;
    /** 前向碰撞报警分级速度阈值 */
    private Integer vehicleCollisionSpeed;
    /** 前向碰撞报警前后视频录制时间 */
    private Integer vehicleCollisionVideoTime;
    /** 前向碰撞报警拍照张数 */
    private Integer vehicleCollisionCameraNum;
    /** 前向碰撞报警拍照间隔 */
    private Integer vehicleCollisionCameraTime;
    /** 行人碰撞报警时间阈值 */
    private Integer pedestrianCollisionTime;
    /** 行人碰撞报警分级速度阈值 */
    private Integer pedestrianCollisionSpeed;
    /** 行人碰撞报警前后视频录制时间 */
    private Integer pedestrianCollisionVideoTime;
    /** 行人碰撞报警拍照张数 */
    private Integer pedestrianCollisionCameraNum;
    /** 行人碰撞报警拍照间隔 */
    private Integer pedestrianCollisionCameraTime;
    /** 车距过近报警距离阈值 */
    private Integer distanceMail;
    /** 车距过近报警分级速度阈值 */
    private Integer distanceSpeed;
    /** 车距过近报警前后视频录制时间 */
    private Integer distanceVideoTime;
    /** 车距过近报警拍照张数 */
    private Integer distanceCameraNum;
    /** 车距过近报警拍照间隔 */
    private Integer distanceCameraTime;
    /** 道路标志识别拍照张数 */
    private Integer speedLimitCameraNum;
    /** 道路标志识别拍照间隔 */
    private Integer speedLimitCameraTime;
    /** 保留字段（4字节） */
    private byte[] keep2;
}
