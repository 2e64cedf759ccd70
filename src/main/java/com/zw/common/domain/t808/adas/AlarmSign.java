/*
 * Holds an alarm identification number as plain fields: id, time, serial number, count, reserve
 * and alarm type.
 */
package com.zw.common.domain.t808.adas;

import lombok.Data;

/**
 * 报警标识号
 */
@Data
public class AlarmSign {
    private String id;
    private String time;
    private Integer serialNumber;
    private Integer count;
    private Integer reserve;
    private Integer alarmType;
}
