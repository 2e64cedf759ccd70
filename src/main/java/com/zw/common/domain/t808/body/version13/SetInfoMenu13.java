/*
 * Info-menu body with a type, infoSum and an untyped JSONArray of entries. It has no packageSum.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 信息点播菜单设置（0x8303）
 */
@Data
public class SetInfoMenu13 implements T808MsgBody {
    private Integer type;
    private Integer infoSum;
    private JSONArray infoList;
}
