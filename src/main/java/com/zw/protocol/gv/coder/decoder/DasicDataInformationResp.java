/*
 * Decodes a device-information report whose layout depends on the device type, taken from the
 * first two characters of the protocol version entry. Three type groups each read a fixed sequence
 * of 25 or 23 entries into a DasicDataInformation. An unlisted type makes onDecode return false.
 * toJson emits stb[0] as "head" and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.DasicDataInformation;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class DasicDataInformationResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	DasicDataInformation enpty = new DasicDataInformation();
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i = 1;
	String deviceType;

	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		// stb[1] is read here for the type and again as the protocol version by the branch below.
		// substring throws StringIndexOutOfBoundsException if the entry is shorter than two
		// characters.
		deviceType = util.stb[1].substring(0, 2);
		// Layout for these types: state 4, ICCID 5, signal 6 to 7, power 8 to 9, reserved 10,
		// backup battery 11, flags 12 to 15, last fix 16, pin mode 17, analog 18 to 19, digital 20
		// to 21, time zone and daylight saving 22 to 23, send time 24, count 25.
		if ("06".equals(deviceType) || "0E".equals(deviceType) || "25".equals(deviceType)) {
			this.enpty.setProtocolVersion(util.stb[i++]);
			this.enpty.setUniqueID(util.stb[i++]);
			this.enpty.setDeviceName(util.stb[i++]);
			this.enpty.setState(util.stb[i++]);
			this.enpty.setICCID(util.stb[i++]);
			this.enpty.setCSQRSSI(util.stb[i++]);
			this.enpty.setCSQBER(util.stb[i++]);
			this.enpty.setExternalPowerSupply(util.stb[i++]);
			this.enpty.setExternalPowerVCC(util.stb[i++]);
			this.enpty.setReserved(util.stb[i++]);
			this.enpty.setBackupBatteryVCC(util.stb[i++]);
			this.enpty.setCharging(util.stb[i++]);
			this.enpty.setLEDOn(util.stb[i++]);
			this.enpty.setGPSOnNeed(util.stb[i++]);
			this.enpty.setExternalGPSAntenna(util.stb[i++]);
			this.enpty.setLastFixUTCTime(util.stb[i++]);
			this.enpty.setPin15Mode(util.stb[i++]);
			this.enpty.setAnalogInputVCC1(util.stb[i++]);
			this.enpty.setAnalogInputVCC2(util.stb[i++]);
			this.enpty.setDigitalInput(util.stb[i++]);
			this.enpty.setDigitalOutput(util.stb[i++]);
			this.enpty.setTimeZoneOffset(util.stb[i++]);
			this.enpty.setDaylightSaving(util.stb[i++]);
			this.enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			this.enpty.setCountNumber(util.stb[i++]);
		} else if ("44".equals(deviceType) || "09".equals(deviceType)) {
			this.enpty.setProtocolVersion(util.stb[i++]);
			this.enpty.setUniqueID(util.stb[i++]);
			this.enpty.setDeviceName(util.stb[i++]);
			this.enpty.setState(util.stb[i++]);
			this.enpty.setICCID(util.stb[i++]);
			this.enpty.setCSQRSSI(util.stb[i++]);
			this.enpty.setCSQBER(util.stb[i++]);
			this.enpty.setReserved(util.stb[i++]);
			this.enpty.setExternalPowerVoltage(util.stb[i++]);
			this.enpty.setReserved2(util.stb[i++]);
			this.enpty.setBackupBatteryVCC(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setLEDOn(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setLastFixUTCTime(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setDigitalInput(util.stb[i++]);
			this.enpty.setDigitalOutput(util.stb[i++]);
			this.enpty.setTimeZoneOffset(util.stb[i++]);
			this.enpty.setDaylightSaving(util.stb[i++]);
			this.enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			this.enpty.setCountNumber(util.stb[i++]);
		} else if ("01".equals(deviceType)) {
			this.enpty.setProtocolVersion(util.stb[i++]);
			this.enpty.setUniqueID(util.stb[i++]);
			this.enpty.setDeviceName(util.stb[i++]);
			this.enpty.setState(util.stb[i++]);
			this.enpty.setICCID(util.stb[i++]);
			this.enpty.setCSQRSSI(util.stb[i++]);
			this.enpty.setCSQBER(util.stb[i++]);
			this.enpty.setMainSupply(util.stb[i++]);
			this.enpty.setReserved(util.stb[i++]);
			this.enpty.setBackupBatteryOn(util.stb[i++]);
			this.enpty.setBackupBatteryVCC(util.stb[i++]);
			this.enpty.setCharging(util.stb[i++]);
			this.enpty.setLEDOn(util.stb[i++]);
			this.enpty.setGPSOnNeed(util.stb[i++]);
			this.enpty.setExternalGPSAntenna(util.stb[i++]);
			this.enpty.setLastFixUTCTime(util.stb[i++]);
			this.enpty.setAnalogInputVCC1(util.stb[i++]);
			this.enpty.setDigitalInput(util.stb[i++]);
			this.enpty.setDigitalOutput(util.stb[i++]);
			this.enpty.setTimeZoneOffset(util.stb[i++]);
			this.enpty.setDaylightSaving(util.stb[i++]);
			this.enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			this.enpty.setCountNumber(util.stb[i++]);
		} else {
			// This return comes before any field is set, so the bean stays empty for unrecognized
			// device types.
			return false;
		}
		return true;
	}

	public JSONObject toJson() {
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(this.enpty);
		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}
}
