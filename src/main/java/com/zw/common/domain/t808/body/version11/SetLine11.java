/*
 * Route setting with the line id and attributes, a start and end time as Strings, and two counts.
 * The turn points sit in a raw JSONArray, and neither count is derived from it.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置路线（0x8606，2011版）
 */
@Data
public class SetLine11 implements T808MsgBody {
    private Integer lineID;
    private Integer lineParam;
    private String startTime;
    private String endTime;
    private Integer swervePortSum;
    private Integer packagePointsCount;
    private JSONArray swervePortParams;
}
