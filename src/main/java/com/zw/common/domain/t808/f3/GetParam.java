/*
 * Query for selected terminal parameters, with IDs and lengths in fastjson2 arrays; paramSum is a
 * separate field, so nothing here keeps it equal to their sizes.
 */
package com.zw.common.domain.t808.f3;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 查询指定终端参数
 */
@Data
public class GetParam implements T808MsgBody {
    private Integer paramSum;
    private JSONArray paramIDs;
    private JSONArray paramLengths;
}
