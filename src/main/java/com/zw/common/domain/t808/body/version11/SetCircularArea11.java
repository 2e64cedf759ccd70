/*
 * Circular-area setting with setParam, an area total and a packageSum. The areas themselves stay
 * in an untyped fastjson2 JSONArray.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置圆形区域（0x8600，2011版）
 */
@Data
public class SetCircularArea11 implements T808MsgBody {
    private Integer setParam;
    private Integer areaSum;
    private Integer packageSum;
    private JSONArray areaParams;
}
