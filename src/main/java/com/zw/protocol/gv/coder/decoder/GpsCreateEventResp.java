/*
 * Decodes one short message into a HeartbeatInformation body and renders it as JSON. onDecode has
 * util.parse fill util.stb and copies slots 1 to 5, converting slot 4 with
 * CoderUtil.getUTCToBeijing. toJson then emits util.stb[0] as head and the serialized body as
 * parm.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.HeartbeatInformation;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class GpsCreateEventResp implements DecoderServer{
	GpsGvDeviceUtil util=new GpsGvDeviceUtil();

	HeartbeatInformation enpty = new HeartbeatInformation();
	
	JSONObject msg = new JSONObject();
	
	/**
	 * Cursor into util.stb. Slot 0 is left for toJson's head field.
	 */
	int i=1;

	@Override
	public boolean onDecode(ByteBuf in) {
		
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
        enpty.setUniqueID(util.stb[i++]);
        enpty.setDeviceName(util.stb[i++]);
		enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
		
		enpty.setCountNumber(util.stb[i++]);// 计数器
		
		return true;
	}

	@Override
	public JSONObject toJson() {
		// Each call reuses the same msg object, so repeated calls return the same instance with
		// its keys overwritten.
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(enpty);

		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}

}
