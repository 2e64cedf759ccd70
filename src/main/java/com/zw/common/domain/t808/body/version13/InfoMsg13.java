/*
 * Info-service body with a type and a String value. It has the InfoMsg11 fields without
 * packageSum.
 */
package com.zw.common.domain.t808.body.version13;

import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 信息服务（0x8304）
 */
@Data
public class InfoMsg13 implements T808MsgBody {
    private Integer type;
    private String value;
}
