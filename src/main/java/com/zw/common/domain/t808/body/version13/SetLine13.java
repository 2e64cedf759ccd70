/*
 * Route setting like SetLine11, but without the per-package count and with a route name and its
 * length.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置路线（0x8606）
 */
@Data
public class SetLine13 implements T808MsgBody {
    private Integer lineID;
    private Integer lineParam;
    private String startTime;
    private String endTime;
    private Integer swervePortSum;
    private JSONArray swervePortParams;
    private Integer nameLen;
    private String name;
    /**
     * A primitive int, so it defaults to 0 and can never be null, unlike the boxed fields.
     */
    private int optStatus;
}
