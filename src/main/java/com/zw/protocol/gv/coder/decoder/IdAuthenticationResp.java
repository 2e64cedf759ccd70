/*
 * Decodes an ID authentication report whose body carries a variable count of 12-field positions.
 * onDecode reads the fixed fields, checks the declared count against the fields left in util.stb,
 * collects that many GpsGvPosition entries, then reads the seven trailing fields. toJson, called
 * after it, returns field 0 as "head" and the IdAuthentication bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.domain.gv.body.IdAuthentication;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class IdAuthenticationResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	IdAuthentication enpty = new IdAuthentication();
	JSONObject msg = new JSONObject();
	int i=1;
 
	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		enpty.setReserved1(util.stb[i++]);
		enpty.setId(util.stb[i++]);
		enpty.setIdReportType(util.stb[i++]);
		enpty.setNumber(util.stb[i++]);
			//这里有对应个数的定位点
		List<GpsGvPosition> list = new ArrayList<>();
		// Integer.parseInt throws NumberFormatException if the count field is not a decimal
		// number.
		int number = Integer.parseInt(enpty.getNumber());
		// 定位点个数不能超过报文中实际剩余的字段数(每个定位点12个字段, 其后还有7个字段)
		if(number > (util.stb.length - i - 7) / 12) {
			return false;
		}
		// A zero or negative count skips the loop and leaves an empty position list.
		if(number > 0) {
			for(int j=0; j<number; j++) {
				list.add(util.getPosition(util, i));
				i+=12;
			}
		}
		
		enpty.setPositions(list);
		enpty.setMileage(util.stb[i++]);
		enpty.setReserved3(util.stb[i++]);
		enpty.setReserved4(util.stb[i++]);
		enpty.setReserved5(util.stb[i++]);
		enpty.setReserved6(util.stb[i++]);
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
