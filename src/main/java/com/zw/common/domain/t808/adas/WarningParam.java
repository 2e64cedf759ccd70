package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 高级驾驶辅助（0xF364）与驾驶员状态监测（0xF365）系统参数共有的开头字段
 */
@Data
public class WarningParam {
    /** 报警判断速度阈值（km/h） */
    private Integer speedThreshold;
    /** 报警提示音量（0~8） */
    private Integer alarmVolume;
    /** 主动拍照策略 */
    private Integer cameraStrategy;
    /** 主动定时拍照时间间隔（秒） */
    private Integer timingCamera;
    /** 主动定距拍照距离间隔（米） */
    private Integer fixedCamera;
    /** 单次主动拍照张数 */
    private Integer cameraNum;
    /** 单次主动拍照时间间隔 */
    private Integer cameraTime;
    /** 拍照分辨率 */
    private Integer cameraResolution;
    /** 视频录制分辨率 */
    private Integer videoResolution;
    /** 报警使能 */
    private Long alarmEnable;
    /** 事件使能 */
    private Long eventEnable;
}
