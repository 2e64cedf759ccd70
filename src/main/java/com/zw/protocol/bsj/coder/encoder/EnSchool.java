/*
 * Encodes the time-sync reply. toBody turns the current time, as a yyMMddHHmmss string, into BCD
 * bytes, and EnCodeMsg builds the rest of the message from the BsjMessage given to the
 * constructor.
 */
package com.zw.protocol.bsj.coder.encoder;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.protocol.util.EnCodeMsg;

/**
 * @desc: 0xD7 校时应答, 消息体为当前时间 yyMMddHHmmss (BCD码)
 */
public class EnSchool extends EnCodeMsg {

    public EnSchool(BsjMessage msg) {
        super(msg);
    }

    @Override
    public byte[] toBody() {
        return CoderUtil.stringToBcd(DateTimeUtil.getNowTimeToyymmddhhmmss());
    }
}
