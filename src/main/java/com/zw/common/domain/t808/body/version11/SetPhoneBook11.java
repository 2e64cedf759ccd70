/*
 * Phone-book setting with a type, a contact total and a packageSum. The contacts sit in an untyped
 * JSONArray.
 */
package com.zw.common.domain.t808.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置电话本（0x8401，2011版）
 */
@Data
public class SetPhoneBook11 implements T808MsgBody {
    private Integer type;
    private Integer linkmanSum;
    private Integer packageSum;
    private JSONArray linkmanList;
}
