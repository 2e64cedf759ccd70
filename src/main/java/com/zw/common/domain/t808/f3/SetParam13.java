/*
 * Set-parameters body: parametersCount and the fastjson2 paramItems array are separate fields, so
 * nothing here keeps the count equal to the array size.
 */
package com.zw.common.domain.t808.f3;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置终端参数（0x8103）
 */
@Data
public class SetParam13 implements T808MsgBody {
    private Integer parametersCount;
    private JSONArray paramItems;
}
