/*
 * Terminal parameter setting carrying a parameter count, a packageSum and the parameter items as
 * an untyped JSONArray.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置终端参数（0x8103，2011版）
 */
@Data
public class SetParam11 implements T808MsgBody {
    private Integer parametersCount;
    private Integer packageSum;
    private JSONArray paramItems;
}
