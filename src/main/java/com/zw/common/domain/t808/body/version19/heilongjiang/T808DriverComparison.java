/*
 * Comparison result with a certification id and a face id, an Integer result and a Double
 * similarity. It also holds a comparison type, an AlarmSign and a T808GpsInfo position.
 */
package com.zw.common.domain.t808.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.adas.AlarmSign;
import com.zw.common.domain.t808.body.T808GpsInfo;
import lombok.Data;

/**
 * 黑龙江：驾驶员人证比对结果
 */
@Data
public class T808DriverComparison implements T808MsgBody {
    private String certificationId;
    private String faceId;
    private Integer result;
    private Double similarity;
    private Integer compareType;
    private AlarmSign alarmSign;
    private T808GpsInfo gpsInfo;
}
