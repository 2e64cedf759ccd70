/*
 * Decodes a terminal authentication body, which holds only the auth code, into an Auth returned by
 * getBody.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Auth;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 终端鉴权
 */
public class DeAuth extends AbstractDeCodeBody {

    private Auth auth = new Auth();

    public DeAuth(ByteBuf in, int bodySize) {
        // The whole body is the code, so all bodySize bytes are read as GBK text.
        auth.setAuthCode(CoderUtil.getGBKString(in,bodySize));
    }

    @Override
    public T808MsgBody getBody() {
        return auth;
    }
}
