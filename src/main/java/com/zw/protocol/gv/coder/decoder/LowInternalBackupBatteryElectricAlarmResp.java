/*
 * Decodes a low backup battery alarm into a LowInternalBackupBatteryElectricAlarm bean, with two
 * field layouts chosen by the protocol version prefix. Both branches read a 12-field position and
 * finish with send time and count. toJson, called after onDecode, returns field 0 under "head" and
 * the bean under "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.LowInternalBackupBatteryElectricAlarm;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ItemConstant;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class LowInternalBackupBatteryElectricAlarmResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	LowInternalBackupBatteryElectricAlarm enpty = new LowInternalBackupBatteryElectricAlarm();
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i=1;
 
	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// This layout carries a battery percentage, reserved fields and a hex extend component
		// mask. The mask's bits 0x01, 0x02 and 0x04 add RSSI and BER, satellites, and report and
		// max count, and they are checked in that order so the cursor follows the message.
		if(enpty.getProtocolVersion().startsWith(ItemConstant.GV_GL520_GL530_PROTOCOL_VERSION_START)) {
			enpty.setReserved1(util.stb[i++]);
			enpty.setReserved2(util.stb[i++]);
			enpty.setBatteryVoltagePercent(util.stb[i++]);
			enpty.setPosition(util.getPosition(util, i));
			i += 12;
			enpty.setReserved3(util.stb[i++]);
			enpty.setExtendComponentMask(util.stb[i++]);
			int m = Integer.parseInt(enpty.getExtendComponentMask().trim(), 16);
			if ((m & 0x01) != 0) {
				enpty.setCsqrssi(util.stb[i++]);
				enpty.setCsqber(util.stb[i++]);
			}
			if ((m & 0x02) != 0) {
				enpty.setSatellites(util.stb[i++]);
			}
			if ((m & 0x04) != 0) {
				enpty.setReportCount(util.stb[i++]);
				enpty.setMaxCount(util.stb[i++]);
			}
			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			enpty.setCountNumber(util.stb[i++]);
		}else {
			enpty.setBackupBatteryVCC(util.stb[i++]);
			
			enpty.setPosition(util.getPosition(util, i));
			i += 12;
			
			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			enpty.setCountNumber(util.stb[i++]);
		}
		return true;
	}
	public JSONObject toJson() {
		msg.put("head", util.stb[0]);

		String json = JSONObject.toJSONString(enpty, new JSONWriter.Feature[0]);
		msg.put("parm", JSONObject.parseObject(json));
 
		return msg;
	}
}
