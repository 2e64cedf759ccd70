/*
 * Holds a body that queries specified terminal parameters: a declared parameter count plus
 * parameter IDs in an untyped JSONArray, not checked against each other.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 查询指定终端参数 0x8106
 */
@Data
public class QueryParams implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 参数总数
     */
    private Integer paramSum;

    /**
     * 参数ID列表
     */
    private JSONArray paramItems;
}
