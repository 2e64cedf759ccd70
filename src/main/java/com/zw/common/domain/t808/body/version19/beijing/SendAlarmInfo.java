/*
 * Alarm reminder with a type code, a flag, a level, and a time and tooltip as Strings. The format
 * of the time String is not checked.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：下发报警提醒（0x9505）
 */
@Data
public class SendAlarmInfo implements T808MsgBody {
    private Integer typeCode;
    private Integer flag;
    private Integer level;
    private String time;
    private String tooltip;
}
