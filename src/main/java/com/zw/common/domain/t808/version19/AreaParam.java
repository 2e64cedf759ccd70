/*
 * One query result slot with separate fields for a circular, rectangular or polygon area and a
 * line; nothing here forces exactly one of them to be set.
 */
package com.zw.common.domain.t808.version19;

import com.zw.common.domain.t808.body.CircularArea;
import com.zw.common.domain.t808.body.RectangleArea;
import com.zw.common.domain.t808.body.version13.SetLine13;
import com.zw.common.domain.t808.body.version13.SetPolygonArea13;
import lombok.Data;

/**
 * 区域或线路查询结果项
 */
@Data
public class AreaParam {
    private CircularArea circularArea;
    private RectangleArea rectangleArea;
    private SetPolygonArea13 polygonArea;
    private SetLine13 line;
}
