/*
 * Decodes a terminal authentication body: a length-prefixed GBK auth code, then two fixed-width
 * fields, a 15-byte IMEI and a 20-byte version.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Auth;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAuth19 extends AbstractDeCodeBody {

	private Auth auth = new Auth();

	public DeAuth19(ByteBuf byteBuf, int bodyLen) {
		// The length read here sizes the code read next, and the IMEI begins right after the code.
		auth.setAuthCodeLen(CoderUtil.getByte(byteBuf));
		auth.setAuthCode(CoderUtil.getGBKString(byteBuf, auth.getAuthCodeLen()));
		auth.setImei(CoderUtil.getGBKString(byteBuf, 15));
		auth.setVersion(CoderUtil.getGBKString(byteBuf, 20));
	}

	@Override
	public T808MsgBody getBody() {
		return auth;
	}
}
