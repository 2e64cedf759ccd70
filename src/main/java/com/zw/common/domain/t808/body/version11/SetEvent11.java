/*
 * Event-setting body with a type, an event total and a packageSum. The events sit in a raw
 * JSONArray, and their element shape is not enforced here.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 事件设置（0x8301，2011版）
 */
@Data
public class SetEvent11 implements T808MsgBody {
    private Integer type;
    private Integer eventSum;
    private Integer packageSum;
    private JSONArray eventList;
}
