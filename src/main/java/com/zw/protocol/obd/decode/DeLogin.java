/*
 * Decodes a login message body when constructed: a 6-byte UTC collect time, a 2-byte message
 * serial, then the SIM number as GBK text spanning all but the last readable byte, returned
 * through getBody.
 */
package com.zw.protocol.obd.decode;

import com.zw.common.domain.obd.hangzhou.LoginInfo;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * @description: 登录信息解码
 **/
public class DeLogin extends AbstractDeCodeBody {

    LoginInfo loginInfo = new LoginInfo();

    public DeLogin(ByteBuf buf) {
        loginInfo.setCollectTime(CoderUtil.getUtcDate(buf, 6));
        loginInfo.setMsgSn(CoderUtil.getShort(buf));
        loginInfo.setSimNo(CoderUtil.getGBKString(buf, buf.readableBytes() - 1));
    }

    @Override
    public T808MsgBody getBody() {
        return loginInfo;
    }
}
