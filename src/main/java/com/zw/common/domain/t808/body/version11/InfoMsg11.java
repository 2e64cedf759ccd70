/*
 * Info-service body with a type, a String value and a packageSum. All of these may be null.
 */
package com.zw.common.domain.t808.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 信息服务（0x8304，2011版）
 */
@Data
public class InfoMsg11 implements T808MsgBody {
    private Integer type;
    private String value;
    private Integer packageSum;
}
