package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为语音监听触发报告(+RESP:GTMON)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VoiceToMonitorTrigger extends GvReport {

    /**
     * 监听号码
     */
    private String stealthyPhoneNumber;

    /**
     * 监听类型
     */
    private String MONType;

    /**
     * 麦克风
     */
    private String stealthyMicrophone;

    /**
     * 扬声器
     */
    private String stealthySpeaker;

    /**
     * 位置点
     */
    private GpsGvPosition position;
}
