/*
 * Phone-book body with a type, a contact total and an untyped JSONArray of contacts. It has no
 * packageSum.
 */
package com.zw.common.domain.t808.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 设置电话本（0x8401）
 */
@Data
public class SetPhoneBook13 implements T808MsgBody {
    private Integer type;
    private Integer linkmanSum;
    private JSONArray linkmanList;
}
