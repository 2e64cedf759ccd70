/*
 * Alarm parameter block with a level, a volume, voice broadcast, video and camera settings, and
 * inhibit, speed and duration thresholds. A trailing id is held with them. The class implements no
 * interface.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import lombok.Data;

/**
 * 北京：主动安全报警参数（0xF511~0xF525）
 */
@Data
public class AlarmParamSafe {
    private Integer level;
    private Integer alarmVolume;
    private Integer voiceBroadcast;
    private Integer videoTime;
    private Integer videoResolution;
    private Integer cameraNum;
    private Integer cameraResolution;
    private Integer cameraTime;
    private Integer inhibitThreshold;
    private Integer speedThreshold;
    private Integer durationThreshold;
    private Integer id;
}
