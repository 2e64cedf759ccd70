/*
 * Upload-result body pairing a String id with an Integer result.
 */
package com.zw.common.domain.t808.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 北京：报警附件上传结果
 */
@Data
public class AlarmFileResult implements T808MsgBody {
    private String id;
    private Integer result;
}
