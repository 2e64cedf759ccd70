/*
 * Rectangle-area setting with setParam, an area total and a per-package count. The areas sit in a
 * raw JSONArray.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置矩形区域（0x8602，2011版）
 */
@Data
public class SetRectangleArea11 implements T808MsgBody {
    private Integer setParam;
    private Integer areaSum;
    private Integer packageAreaCount;
    private JSONArray areaParams;
}
