/*
 * Encodes a question sent to the terminal. It writes a flag byte and the question text with a
 * one-byte length prefix. Each answer in the JSON array then becomes a one-byte id, a 2-byte
 * length and the answer's text bytes. All text bytes come from CoderUtil for the inherited
 * protocolVersion.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.SendQuiz;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 8-8302-提问下发
 **/
public class EnSendQuiz extends T808EnCodeBody {
    private SendQuiz sendQuiz;

    public EnSendQuiz(SendQuiz sendQuiz){
        this.sendQuiz = sendQuiz;
    }


    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(sendQuiz.getSign());//标志

        byte[] questionBytes = CoderUtil.getStringToGbkBytesByVersion(sendQuiz.getQuestion(), protocolVersion);
        // Only the question length uses a single byte, so its prefix keeps just the low 8 bits.
        // Each answer length below uses two bytes.
        body.writeByte(questionBytes.length);
        body.writeBytes(questionBytes);//问题


        JSONArray answers = sendQuiz.getAnswers();
        int n =  answers.size();
        JSONObject answer = null;
        byte[] answerBytes = null;
        // Answers are written in array order, and each answer object must carry an integer "id"
        // and a string "value". An empty array ends the body right after the question.
        for (int i = 0; i < n; i++) {
            answer = answers.getJSONObject(i);
            body.writeByte(answer.getInteger("id"));//答案ID
            answerBytes = CoderUtil.getStringToGbkBytesByVersion(answer.getString("value"), protocolVersion);
            body.writeShort(answerBytes.length);
            body.writeBytes(answerBytes);//答案
        }
        return body;
    }
}
