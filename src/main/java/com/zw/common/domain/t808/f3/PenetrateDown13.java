/*
 * Peripheral pass-through body: a fastjson2 array of sensor data plus a type, a sum and a raw byte
 * payload.
 */
package com.zw.common.domain.t808.f3;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * F3外设透传下发（0x8900）
 */
@Data
public class PenetrateDown13 implements T808MsgBody {
    private JSONArray sensorDatas;
    private Integer type;
    private Integer sum;
    private byte[] data;
}
