/*
 * Inspection body with the answered serial number, a type, an AlarmSign and a T808GpsInfo
 * position. Each of these may be null.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.adas.AlarmSign;
import com.zw.common.domain.t808.body.T808GpsInfo;
import lombok.Data;

/**
 * 黑龙江：平台巡检（0x9720）
 */
@Data
public class PlatformInspection implements T808MsgBody {
    private Integer msgSnAck;
    private Integer type;
    private AlarmSign alarmSign;
    private T808GpsInfo gpsInfo;
}
