/*
 * Polygon-area setting with the id, attributes, a String time window, a speed limit and an
 * overspeed duration. The vertices sit in a JSONArray. The vertex total and the per-package vertex
 * count are both stored apart from topItems.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置多边形区域（0x8604，2011版）
 */
@Data
public class SetPolygonArea11 implements T808MsgBody {
    private Integer areaID;
    private Integer areaParam;
    private JSONArray topItems;
    private String startTime;
    private String endTime;
    private Integer maxSpeed;
    private Integer overspeedTime;
    private Integer topSum;
    private Integer packageVertexCount;
}
