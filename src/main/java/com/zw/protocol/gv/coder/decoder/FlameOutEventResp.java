/*
 * Decodes one message into a FlameOutEvent body and renders it as JSON. onDecode has util.parse
 * fill util.stb, then reads the header fields, the ignition duration and one 12-slot position. Two
 * extra fields are added only for certain protocol version prefixes. toJson depends on util.stb,
 * so it runs after onDecode.
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.FlameOutEvent;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

public class FlameOutEventResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	FlameOutEvent enpty = new FlameOutEvent();

	JSONObject msg = new JSONObject();

	JSONObject parm = new JSONObject();

	int i = 1;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// 点火时长
		enpty.setDurationofIgnitionOn(util.stb[i++]);
		// The position starts at stb[5], right after the ignition duration at stb[4]. The cursor
		// then lands on stb[17].
		enpty
				.setPosition(util.getPosition(
                         util, i));
		i = i + 12;
		// Versions starting with 0E or 09 carry hour meter and mileage at stb[17] and stb[18],
		// which moves send time to stb[19] and count to stb[20]. Other versions read send time
		// from stb[17] and count from stb[18].
		if (enpty.getProtocolVersion().startsWith("0E")
				||enpty.getProtocolVersion().startsWith("09") ) {
			// 时钟累计
			enpty.setHourMeterCount(util.stb[i++]);
			enpty.setMileage(util.stb[i++]);
		}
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
