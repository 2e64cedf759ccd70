/*
 * Decodes one message with a fixed layout into a FuelEntity body and renders it as JSON. onDecode
 * has util.parse fill util.stb and copies slots 1 through 11 in order, with no position block or
 * count-driven loop. toJson reads util.stb[0] and the body, so call it after onDecode.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.FuelEntity;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class FuelDataResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	FuelEntity enpty = new FuelEntity();

	JSONObject msg = new JSONObject();

	JSONObject parm = new JSONObject();

	int i = 1;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// DataLength at stb[4] is stored as given and does not change how many slots are read.
		// SensorData is therefore always the single slot stb[5].
		enpty.setDataLength(util.stb[i++]);
		enpty.setSensorData(util.stb[i++]);
		enpty.setReserved1(util.stb[i++]);  //Reserved
		enpty.setReserved2(util.stb[i++]);   //Reserved
		enpty.setReserved3(util.stb[i++]);   //Reserved
		enpty.setReserved4(util.stb[i++]);   //Reserved
		// Send time comes from stb[10] and count from stb[11].
		enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));

		enpty.setCountNumber(util.stb[i++]);
		
		return true;
	}

	@Override
	public JSONObject toJson() {

		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(enpty);

		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}
}
