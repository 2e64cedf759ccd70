/*
 * Face-send answer with the answered serial number, a result, a count, an index, a face id and a
 * type.
 */
package com.zw.common.domain.t808.body.vesionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 人脸信息下发应答
 */
@Data
public class IdentityAck implements T808MsgBody {
    private Integer msgSnAck;
    private Integer result;
    private Integer count;
    private Integer index;
    private String faceId;
    private Integer type;
}
