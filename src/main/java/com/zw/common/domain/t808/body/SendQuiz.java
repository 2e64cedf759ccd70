/*
 * Holds a question dispatch body: a sign flag, the question text, and the candidate answers as an
 * untyped JSONArray of id and value entries.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 提问下发 0x8302
 */
@Data
public class SendQuiz implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 标志
     */
    private Integer sign;

    /**
     * 问题
     */
    private String question;

    /**
     * 候选答案列表(id、value)
     */
    private JSONArray answers;
}
