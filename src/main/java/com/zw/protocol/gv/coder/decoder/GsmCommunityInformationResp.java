/*
 * Decodes a cell-tower report into a GvLbsInfo bean holding seven GpsGvLbs entries and returns it
 * as JSON. onDecode reads util.stb in order through the cursor i. toJson reads what onDecode
 * filled, putting field 0 under "head" and the bean under "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvLbs;
import com.zw.common.domain.gv.body.GvLbsInfo;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class GsmCommunityInformationResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	GvLbsInfo enpty = new GvLbsInfo(); 
	JSONObject msg = new JSONObject();
	JSONObject parm = new JSONObject();
	int i=1;
 
	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setFixType(util.stb[i++]);
		List<GpsGvLbs> list = new ArrayList<>();
		GpsGvLbs lbs = null;
		// Each station takes six fields starting at index 4, so the seven stations use indices 4
		// to 45 and send time is read from index 46.
		for(int j=0; j<7; j++) {//共7个基站信息:当前基站+6个相邻基站信息
			lbs = new GpsGvLbs();
			lbs.setMcc(util.stb[i++]);
			lbs.setMnc(util.stb[i++]);
			lbs.setLac(util.stb[i++]);
			lbs.setCellid(util.stb[i++]);
			lbs.setRxlevel(util.stb[i++]);
			lbs.setResserved(util.stb[i++]);
			list.add(lbs);
		}
		enpty.setLbs(list);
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
