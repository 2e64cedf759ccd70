/*
 * Decodes a logout message body when constructed, reading a 6-byte UTC collect time and then a
 * 2-byte message serial into the LoginOut object that getBody returns.
 */
package com.zw.protocol.obd.decode;

import com.zw.common.domain.obd.hangzhou.LoginOut;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * @description: 登出信息解码
 **/
public class DeLoginOut extends AbstractDeCodeBody {

    LoginOut loginOut = new LoginOut();

    public DeLoginOut(ByteBuf buf) {
        loginOut.setCollectTime(CoderUtil.getUtcDate(buf, 6));
        loginOut.setMsgSn(CoderUtil.getShort(buf));
    }

    @Override
    public T808MsgBody getBody() {
        return loginOut;
    }
}
