/*
 * Holds a delete area or route body: a declared count plus area IDs in an untyped JSONArray, with
 * no check that the two agree.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 删除区域/路线
 */
@Data
public class DeleteArea implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 区域数
     */
    private Integer areaSum;

    /**
     * 区域ID列表
     */
    private JSONArray areaIDs;
}
