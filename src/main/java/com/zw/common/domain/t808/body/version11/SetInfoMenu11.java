/*
 * Info-menu setting with a type, infoSum and packageSum, plus its entries in an untyped JSONArray.
 * infoSum is not tied to the array's length.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 信息点播菜单设置（0x8303，2011版）
 */
@Data
public class SetInfoMenu11 implements T808MsgBody {
    private Integer type;
    private Integer infoSum;
    private Integer packageSum;
    private JSONArray infoList;
}
