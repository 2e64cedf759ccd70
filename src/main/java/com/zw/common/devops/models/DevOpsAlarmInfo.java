/*
 * Carries an alarm's text, type code and millisecond timestamp; DevOpsUtil turns it into JSON
 * before sending.
 */
package com.zw.common.devops.models;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 运维告警信息
 */
@Data
@NoArgsConstructor
public class DevOpsAlarmInfo {

    /**
     * 告警内容
     */
    private String content;

    /**
     * 告警类型，见 DevopsConstant
     */
    private Integer alarmType;

    /**
     * 告警时间(毫秒)
     */
    private Long alarmTime;

    /**
     * Stamps alarmTime with the current clock; the no-argument constructor leaves it null.
     */
    public DevOpsAlarmInfo(String content, Integer alarmType) {
        this.content = content;
        this.alarmType = alarmType;
        this.alarmTime = System.currentTimeMillis();
    }
}
