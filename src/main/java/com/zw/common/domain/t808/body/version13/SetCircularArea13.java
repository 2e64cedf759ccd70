/*
 * Circular-area setting whose areas are typed CircularArea objects instead of the JSONArray that
 * SetCircularArea11 uses. It has no packageSum.
 */
package com.zw.common.domain.t808.body.version13;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.CircularArea;
import java.util.List;
import lombok.Data;

/**
 * 设置圆形区域（0x8600）
 */
@Data
public class SetCircularArea13 implements T808MsgBody {
    private Integer setParam;
    private Integer areaSum;
    private List<CircularArea> areaParams;
}
