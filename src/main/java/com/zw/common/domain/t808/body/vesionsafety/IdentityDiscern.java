/*
 * Identification report with a result, an Integer similarityValue and a Double similarity held
 * separately, a type and a face id. It also carries a position, a photo format and the raw photo
 * bytes.
 */
package com.zw.common.domain.t808.body.vesionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import lombok.Data;

/**
 * 驾驶员身份识别上报
 */
@Data
public class IdentityDiscern implements T808MsgBody {
    private Integer result;
    private Integer similarityValue;
    private Double similarity;
    private Integer type;
    private String faceId;
    private T808GpsInfo gpsInfo;
    private Integer format;
    private byte[] photoData;
}
