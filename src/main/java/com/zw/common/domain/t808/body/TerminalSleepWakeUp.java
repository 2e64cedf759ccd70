/*
 * Holds terminal sleep and wake-up settings: the wake mode, wake condition type, timed wake day
 * setting and its enable flag, then four wake and close time pairs stored as strings. It is
 * Serializable rather than a message body. Nothing here parses the times or checks that a close
 * time follows its wake time.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 终端休眠唤醒模式设置
 */
@Data
public class TerminalSleepWakeUp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 唤醒模式
     */
    private Integer wakeupMode;

    /**
     * 唤醒条件类型
     */
    private Integer wakeupCondition;

    /**
     * 定时唤醒日设置
     */
    private Integer wakeupTime;

    /**
     * 定时唤醒启用标志
     */
    private Integer wakeupTimeFlag;

    /**
     * 时间段1唤醒时间
     */
    private String wakeupTime1;

    /**
     * 时间段1关闭时间
     */
    private String wakeupClose1;

    /**
     * 时间段2唤醒时间
     */
    private String wakeupTime2;

    /**
     * 时间段2关闭时间
     */
    private String wakeupClose2;

    /**
     * 时间段3唤醒时间
     */
    private String wakeupTime3;

    /**
     * 时间段3关闭时间
     */
    private String wakeupClose3;

    /**
     * 时间段4唤醒时间
     */
    private String wakeupTime4;

    /**
     * 时间段4关闭时间
     */
    private String wakeupClose4;
}
