/*
 * Decodes an enter-idle event into a GvGpsInfo. A protocol version starting with "44" selects a
 * layout with a hex bit mask of optional fields. Any other version selects a shorter layout that
 * ends with mileage. Both paths finish with the send time and count. toJson emits stb[0] as "head"
 * and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.GvGpsInfo;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class EnterIdleEventFiresResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	GvGpsInfo enpty = new GvGpsInfo();
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i = 1;

	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		this.enpty.setProtocolVersion(util.stb[i++]);
		this.enpty.setUniqueID(util.stb[i++]);
		this.enpty.setDeviceName(util.stb[i++]);
		// Trace for this branch: report ID 4, type 5, reserved 6 to 7, battery 8, position 9 to
		// 20, reserved 21, mask 22, and optional entries from 23.
		if(this.enpty.getProtocolVersion().startsWith("44")) {
			this.enpty.setReportID(util.stb[i++]);
			this.enpty.setReportType(util.stb[i++]);
			this.enpty.setReserved1(util.stb[i++]);
			this.enpty.setReserved2(util.stb[i++]);
			this.enpty.setBatteryPercentage(util.stb[i++]);
			List<GpsGvPosition> list = new ArrayList<>();
			list.add(util.getPosition(util, i));
			this.enpty.setPositions(list);
			i = i + 12;
			this.enpty.setReserved3(util.stb[i++]);
			this.enpty.setExtendComponentMask(util.stb[i++]);
			// The mask is parsed as hexadecimal, and each bit adds entries in a fixed order.
			// Example: "0005" gives m=5, so bits 0x01 and 0x04 read RSSI, BER, report count and
			// max count at 23 to 26, and the send time at 27. A non-hex mask throws
			// NumberFormatException.
			int m = Integer.parseInt(this.enpty.getExtendComponentMask().trim(), 16);
			if ((m & 0x01) != 0) {
				this.enpty.setCsqrssi(util.stb[i++]);
				this.enpty.setCsqber(util.stb[i++]);
			}
			if ((m & 0x02) != 0) {
				this.enpty.setSatellites(util.stb[i++]);
			}
			if ((m & 0x04) != 0) {
				this.enpty.setReportCount(util.stb[i++]);
				this.enpty.setMaxCount(util.stb[i++]);
			}
		}else {
			// Trace for this branch: reserved 4 to 5, position 6 to 17, mileage 18, send time 19,
			// count 20.
			this.enpty.setReserved1(util.stb[i++]);
			this.enpty.setReserved2(util.stb[i++]);
			List<GpsGvPosition> list = new ArrayList<>();
			list.add(util.getPosition(util, i));
			this.enpty.setPositions(list);
			i = i + 12;
			this.enpty.setMileage(util.stb[i++]);
		}
		this.enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
		this.enpty.setCountNumber(util.stb[i++]);
		return true;
	}

	public JSONObject toJson() {
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(this.enpty);
		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}
}
