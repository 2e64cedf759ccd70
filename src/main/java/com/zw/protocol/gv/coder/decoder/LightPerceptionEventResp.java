/*
 * Decodes a light perception event into the reused GvGpsInfo bean. The message holds fixed fields,
 * one 12-field position, and a hex extend component mask whose set bits pick optional fields,
 * followed by send time and count. toJson, called after onDecode, returns field 0 as "head" and
 * the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.GvGpsInfo;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class LightPerceptionEventResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	GvGpsInfo enpty = new GvGpsInfo(); // 复用
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i=1;
 
	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		enpty.setAlarmType(util.stb[i++]);
		enpty.setLightLevel(util.stb[i++]);
		enpty.setBatteryPercentage(util.stb[i++]);
		enpty.setReserved1(util.stb[i++]);
 
		List<GpsGvPosition> list = new ArrayList<>();
		// GvGpsInfo takes a list of positions, so the single position read here is wrapped in a
		// one-element list.
		list.add(util.getPosition(util, i));
		enpty.setPositions(list);
		i += 12;
		enpty.setReserved2(util.stb[i++]);
		enpty.setExtendComponentMask(util.stb[i++]);
		// The mask is trimmed and parsed as hexadecimal, and a non-hex value throws
		// NumberFormatException. Example: "0005" gives 5, which sets bits 0x01 and 0x04, so RSSI,
		// BER, report count and max count are read in that order.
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
		return true;
	}

	public JSONObject toJson() {
		msg.put("head", util.stb[0]);

		String json = JSONObject.toJSONString(enpty, new JSONWriter.Feature[0]);
		msg.put("parm", JSONObject.parseObject(json));
 
		return msg;
	}
}
