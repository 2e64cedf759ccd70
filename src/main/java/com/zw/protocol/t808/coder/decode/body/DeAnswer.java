/*
 * Decodes an answer body into an Answer: the constructor reads the acknowledged serial number,
 * then one answer code, and getBody returns the filled object.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Answer;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAnswer extends AbstractDeCodeBody {

    private Answer answer = new Answer();

    public DeAnswer(ByteBuf in) {
        answer.setMsgSNAck(CoderUtil.getShort(in));
        answer.setAnswerID(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return answer;
    }
}
