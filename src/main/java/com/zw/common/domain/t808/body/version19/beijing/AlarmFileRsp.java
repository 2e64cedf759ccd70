/*
 * Answer body pairing the answered msgSN with an Integer result.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：报警附件上传应答
 */
@Data
public class AlarmFileRsp implements T808MsgBody {
    private Integer msgSN;
    private Integer result;
}
