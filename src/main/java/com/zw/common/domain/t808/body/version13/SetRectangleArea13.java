/*
 * Rectangle-area setting whose areas are typed RectangleArea objects instead of a JSONArray.
 */
package com.zw.common.domain.t808.body.version13;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.RectangleArea;
import java.util.List;
import lombok.Data;

/**
 * 设置矩形区域（0x8602）
 */
@Data
public class SetRectangleArea13 implements T808MsgBody {
    private Integer setParam;
    private Integer areaSum;
    private List<RectangleArea> areaParams;
}
