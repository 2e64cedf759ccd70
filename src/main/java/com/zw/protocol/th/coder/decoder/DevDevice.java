/*
 * Decodes a text registration message. GpsThDeviceUtil.parse splits the segment before the first
 * '#' into comma-separated fields, and those fields are copied by position into a ThLogin.
 */
package com.zw.protocol.th.coder.decoder;

import com.zw.common.domain.th.body.ThLogin;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.protocol.th.coder.util.GpsThDeviceUtil;

import io.netty.buffer.ByteBuf;

/**
 * 注册
 *
 */
public class DevDevice extends AbstractDeCoder {
	/**
	 * This helper is shared by every decode on this instance. Each parse replaces its arrays, so
	 * the fields are read right after the parse that produced them.
	 */
	GpsThDeviceUtil gpsThDeviceUtil = new GpsThDeviceUtil();

	@Override
	public ThLogin decode(ByteBuf in) {

		ThLogin device = new ThLogin();

		gpsThDeviceUtil.parse(in);

		// A message with fewer than 13 fields returns null. Fields after index 12 are ignored.
		if (gpsThDeviceUtil.stb.length < 13)
		{
			return null;
		}
		device.setOem(gpsThDeviceUtil.stb[0]);
		device.setImei(gpsThDeviceUtil.stb[1]);
		device.setV1(gpsThDeviceUtil.stb[2]);
		device.setGtm(gpsThDeviceUtil.stb[3]);
		device.setS(gpsThDeviceUtil.stb[4]);
		device.setLatitude(gpsThDeviceUtil.stb[5]);
		device.setD(gpsThDeviceUtil.stb[6]);
		device.setLongitude(gpsThDeviceUtil.stb[7]);
		device.setG(gpsThDeviceUtil.stb[8]);
		device.setSpeed(gpsThDeviceUtil.stb[9]);
		device.setDirection(gpsThDeviceUtil.stb[10]);
		device.setDate(gpsThDeviceUtil.stb[11]);
		device.setVehicle_status(gpsThDeviceUtil.stb[12]);

		return device;
	}
}
