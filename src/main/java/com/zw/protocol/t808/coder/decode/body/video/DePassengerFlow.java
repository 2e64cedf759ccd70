/*
 * Decodes a passenger-flow upload into one PassengerFlow. The constructor reads, strictly in this
 * order, the start and end times as BCD dates of length 6, then two short counts stored as
 * onTheTrain and getOffTheCar.
 */
package com.zw.protocol.t808.coder.decode.body.video;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.video.PassengerFlow;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * @description: 乘客流量上传
 */
public class DePassengerFlow extends AbstractDeCodeBody {

    PassengerFlow pf = new PassengerFlow();

    public DePassengerFlow(ByteBuf in) {
        pf.setStartTime(CoderUtil.getBCDDate(in, 6));
        pf.setEndTime(CoderUtil.getBCDDate(in, 6));
        pf.setOnTheTrain(CoderUtil.getShort(in));
        pf.setGetOffTheCar(CoderUtil.getShort(in));
    }


    @Override
    public T808MsgBody getBody() {
        return pf;
    }

}
