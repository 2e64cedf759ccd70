/*
 * Polygon-area setting that adds a night speed limit and an area name with its own length field to
 * the SetPolygonArea11 fields, and drops the per-package vertex count. areaNameLen is stored, not
 * computed from areaName, so setting one does not update the other.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置多边形区域（0x8604）
 */
@Data
public class SetPolygonArea13 implements T808MsgBody {
    private Integer areaID;
    private Integer areaParam;
    private String startTime;
    private String endTime;
    private Integer maxSpeed;
    private Integer overspeedTime;
    private Integer topSum;
    private JSONArray topItems;
    private Integer nightMaxSpeed;
    private Integer areaNameLen;
    private String areaName;
}
