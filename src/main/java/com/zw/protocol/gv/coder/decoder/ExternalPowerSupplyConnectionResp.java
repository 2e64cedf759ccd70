/*
 * Decodes one message into a GvGpsInfo body carrying a single position and renders it as JSON.
 * onDecode fills util.stb via util.parse and reads it in fixed order from index 1. toJson depends
 * on that array, so it must be called after onDecode.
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

public class ExternalPowerSupplyConnectionResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	GvGpsInfo enpty = new GvGpsInfo();

	JSONObject msg = new JSONObject();

	int i = 1;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// The lone position starting at stb[4] is wrapped in a list because GvGpsInfo holds
		// positions as a list. After skipping 12 slots, send time is stb[16] and count is stb[17].
		List<GpsGvPosition> list = new ArrayList<>();
		list.add(util.getPosition(util, i));
		// 经纬度信息
		enpty.setPositions(list);
		i += 12;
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
