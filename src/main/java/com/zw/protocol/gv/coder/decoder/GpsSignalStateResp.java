/*
 * Decodes one GPS-signal-state report into a GpsSignalState bean and exposes it as JSON. onDecode
 * has util split the message into the string array stb and walks it with the cursor i. toJson then
 * puts field 0 under "head" and the bean under "parm", so it relies on onDecode having run first.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsSignalState;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class GpsSignalStateResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	GpsSignalState enpty = new GpsSignalState(); 
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	/**
	 * Starts at 1 because index 0 holds the head, which toJson reports separately.
	 */
	int i=1;
 
	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		enpty.setGpsSignalStatus(util.stb[i++]);
		enpty.setSatelliteNumber(util.stb[i++]);
		enpty.setDeviceState(util.stb[i++]);
		enpty.setReserved1(util.stb[i++]);
		// A position spans 12 fields starting at index 8, so send time is read from index 20 and
		// the count from 21.
		enpty.setPosition(util.getPosition(util, i));
		i += 12;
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
