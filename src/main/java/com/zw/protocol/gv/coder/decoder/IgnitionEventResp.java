/*
 * Decodes an ignition event into an IgnitionEvent bean and returns it as JSON. After the fixed
 * header fields and a 12-field position, the protocol version decides which optional fields
 * follow. toJson, called after onDecode, puts field 0 under "head" and the bean under "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.IgnitionEvent;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class IgnitionEventResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	IgnitionEvent enpty = new IgnitionEvent();
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i=1;
 
    public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		enpty.setDurationofIgnitionOff(util.stb[i++]);
		enpty.setPosition(util.getPosition(util, i));
		i += 12;
		// 字段顺序随协议版本不同
		if(enpty.getProtocolVersion().startsWith("09")) {
			enpty.setHourMeterCount(util.stb[i++]);
			enpty.setMileage(util.stb[i++]);
		}else if(enpty.getProtocolVersion().startsWith("0E")) {
			enpty.setMileage(util.stb[i++]);
			enpty.setHourMeterCount(util.stb[i++]);
			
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
