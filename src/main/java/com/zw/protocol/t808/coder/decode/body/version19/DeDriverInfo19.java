/*
 * Decodes a driver status report. A status and a 6-byte BCD time are always read, and identity
 * fields follow only when the status is 1 and the IC read result is 0.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808DriverInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 驾驶员信息 19版本
 */
public class DeDriverInfo19 extends AbstractDeCodeBody {
	private final T808DriverInfo driverInfo = new T808DriverInfo();

	public DeDriverInfo19(ByteBuf byteBuf) {
		driverInfo.setStatus(CoderUtil.getByte(byteBuf));
		driverInfo.setTime(CoderUtil.getBCDDate(byteBuf, 6));
		// Preset to 0 so that a status other than 1 still leaves a result of 0, even though no
		// result byte is read in that case.
		driverInfo.setICResult(0);
		if (driverInfo.getStatus() == 1) {
			driverInfo.setICResult(CoderUtil.getByte(byteBuf));
			// Only a 0 result carries identity data; any other result ends the body right after
			// the result byte. The identity block ends with a 20-byte driver identity string.
			if (driverInfo.getICResult() == 0) {
				driverInfo.setDriverNameLen(CoderUtil.getByte(byteBuf));
				driverInfo.setDriverName(CoderUtil.getGBKString(byteBuf, driverInfo.getDriverNameLen()));
				driverInfo.setCertificationID(CoderUtil.getGBKString(byteBuf, 20));
				driverInfo.setCANameLen(CoderUtil.getByte(byteBuf));
				driverInfo.setCAName(CoderUtil.getGBKString(byteBuf, driverInfo.getCANameLen()));
				driverInfo.setExpiryDate(CoderUtil.getBCDDate(byteBuf, 4));
				driverInfo.setDriverIdentity(CoderUtil.getGBKString(byteBuf, 20));
			}
		}
	}

	@Override
	public T808MsgBody getBody() {
		return driverInfo;
	}
}
