/*
 * Monthly calendar reply: the acknowledged serial number, result and search type, a count, a list
 * of untyped JSON objects, and monthData held as a Long.
 */
package com.zw.common.domain.t808.video;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 视频月历应答
 */
@Data
public class VideoResoucesMonthData implements T808MsgBody {
    private Integer msgSNAck;
    private Integer result;
    private Integer searchType;
    private Integer count;
    private List<JSONObject> searchList;
    private Long monthData;
}
