/*
 * Event-setting body with a type, an event total and a raw JSONArray of events. It has no
 * packageSum.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 事件设置（0x8301）
 */
@Data
public class SetEvent13 implements T808MsgBody {
    private Integer type;
    private Integer eventSum;
    private JSONArray eventList;
}
