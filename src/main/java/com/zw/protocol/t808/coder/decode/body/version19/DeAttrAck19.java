/*
 * Decodes a device attribute reply into one AttrAck. It reads the device type, then manufacturer
 * ID, model and device number as fixed ASCII fields of 11, 30 and 30 bytes. Next come a 10-byte
 * BCD ICCID, length-prefixed hardware and firmware version strings, and two module parameter
 * bytes.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.AttrAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAttrAck19 extends AbstractDeCodeBody {

	private final AttrAck ack = new AttrAck();

	public DeAttrAck19(ByteBuf byteBuf) {
		ack.setDeviceType(CoderUtil.getShort(byteBuf));
		ack.setManufacturerId(CoderUtil.getASCIIString(byteBuf, 11));
		ack.setDeviceModule(CoderUtil.getASCIIString(byteBuf, 30));
		ack.setDeviceNumber(CoderUtil.getASCIIString(byteBuf, 30));
		ack.setICCID(CoderUtil.getTrimmedBcdString(byteBuf, 10));
		// Each version string has its own length prefix, so the firmware length is read only after
		// the hardware string has been fully consumed.
		int deviceHardwareVersionsLen = CoderUtil.getByte(byteBuf);
		ack.setDeviceHardwareVersions(CoderUtil.getGBKString(byteBuf, deviceHardwareVersionsLen));
		int deviceFirmwareVersionsLen = CoderUtil.getByte(byteBuf);
		ack.setDeviceFirmwareVersions(CoderUtil.getGBKString(byteBuf, deviceFirmwareVersionsLen));
		ack.setGNSSModuleParam(CoderUtil.getByte(byteBuf));
		ack.setCommunicationModuleParam(CoderUtil.getByte(byteBuf));
	}

	@Override
	public T808MsgBody getBody() {
		return ack;
	}
}
