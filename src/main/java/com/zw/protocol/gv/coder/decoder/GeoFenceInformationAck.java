/*
 * Decodes one message into a GeoFenceInformation body and renders it as JSON. onDecode has
 * util.parse fill util.stb and copies slots 1 to 7 in fixed order, passing slot 6 through
 * CoderUtil.getUTCToBeijing. toJson must follow, since it reads util.stb[0] as head and serializes
 * the body under parm.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GeoFenceInformation;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class GeoFenceInformationAck implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	GeoFenceInformation enpty = new GeoFenceInformation();

	JSONObject msg = new JSONObject();

	JSONObject parm = new JSONObject();

	/**
	 * Cursor into util.stb, beginning after the header slot 0.
	 */
	int i = 1;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// 电子围栏ID
		enpty.setGEOID(util.stb[i++]);
		// 序号
		enpty.setSerialNumber(util.stb[i++]);
		// 发送时间
		enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
		// 计数号
		enpty.setCountNumber(util.stb[i++]);

		return true;
	}

	@Override
	public JSONObject toJson() {
		// Each call writes into the same msg object, so repeated calls return one instance with
		// its keys overwritten.
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(enpty);

		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}
}
