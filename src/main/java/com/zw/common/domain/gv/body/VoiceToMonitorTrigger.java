package com.zw.common.domain.gv.body;

import lombok.Data;

/**
 * 移为语音监听触发报告(+RESP:GTMON)
 */
@Data
public class VoiceToMonitorTrigger {

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 设备名称
     */
    private String deviceName;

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

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;
}
