/*
 * Decodes an alarm file response into an AlarmFileRsp: a short message serial number followed by
 * one result byte.
 */
package com.zw.protocol.t808.coder.decode.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version19.beijing.AlarmFileRsp;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAlarmFileRsp extends AbstractDeCodeBody {

    AlarmFileRsp rsp = new AlarmFileRsp();

    public DeAlarmFileRsp(ByteBuf byteBuf) {
        // Only these two fields are read; any later bytes stay in the buffer.
        rsp.setMsgSN(CoderUtil.getShort(byteBuf));
        rsp.setResult(CoderUtil.getByte(byteBuf));
    }

    @Override
    public T808MsgBody getBody() {
        return rsp;
    }
}
