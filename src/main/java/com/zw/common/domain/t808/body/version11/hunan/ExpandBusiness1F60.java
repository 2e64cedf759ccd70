/*
 * Extended business upload with a software version string and a count. The entries are untyped
 * fastjson2 JSONObjects, and count is not derived from expandList.
 */
package com.zw.common.domain.t808.body.version11.hunan;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import java.util.List;
import lombok.Data;

/**
 * 湖南：扩展业务数据上传（0x1F60）
 */
@Data
public class ExpandBusiness1F60 implements T808MsgBody {
    private String softwareVersion;
    private Integer count;
    private List<JSONObject> expandList;
}
