/*
 * Uplink pass-through body. It holds the raw bytes and a String dataValue side by side, the sub,
 * id and len fields, an answer serial and a result. It also has six sensor sections as untyped
 * JSONObjects named by suffix. Any section that is not set stays null.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 数据上行透传（0x0900）
 */
@Data
public class PenetrateUp13 implements T808MsgBody {
    private Integer type;
    private byte[] data;
    private String dataValue;
    private Integer sub;
    private Integer id;
    private Integer len;
    private Integer ackMSN;
    private Integer result;
    private JSONObject sensorF1;
    private JSONObject sensorF6;
    private JSONObject sensorF8;
    private JSONObject sensorF4;
    private JSONObject sensorF7;
    private JSONObject sensorFC;
}
