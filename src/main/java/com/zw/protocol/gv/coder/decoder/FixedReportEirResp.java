/*
 * Decodes one fixed report message into a GvGpsInfo body and renders it as JSON. onDecode has
 * util.parse fill util.stb, then reads the header fields from index 1. Next comes a variable run
 * of 12-slot positions sized by the Number field. A fixed tail of status, UART and reserved fields
 * follows, ending in send time and count. toJson reads util.stb[0] and the filled body, so it has
 * to follow onDecode.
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

public class FixedReportEirResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	GvGpsInfo enpty = new GvGpsInfo();

	JSONObject msg = new JSONObject();

	JSONObject parm = new JSONObject();

	/**
	 * Cursor into util.stb. Index 0 is skipped because toJson sends it as head.
	 */
	int i = 1;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		enpty.setERIMask(util.stb[i++]);
		enpty.setExternalPowerSupply(util.stb[i++]);
		enpty.setReportID(util.stb[i++]);
		enpty.setNumber(util.stb[i++]);

		// 经纬度信息
		List<GpsGvPosition> list = new ArrayList<>();
		// Number sits at stb[7], so the first position starts at stb[8]. A zero or negative count
		// leaves the list empty, and the tail then starts at stb[8].
		if (Integer.parseInt(enpty.getNumber()) > 0) {
			for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
				list.add(util.getPosition(util, i));
				i = i + 12;
			}
		}
		enpty.setPositions(list);
		// Seventeen tail fields follow the positions in fixed order. With one position (stb[8] to
		// stb[19]), mileage is stb[20], send time is stb[37] and count is stb[38].
		enpty.setMileage(util.stb[i++]);
		enpty.setHourMeterCount(util.stb[i++]);
		enpty.setAnalogInput1(util.stb[i++]);
		enpty.setAnalogInput2(util.stb[i++]);
		enpty.setBackupBatteryPercentage(util.stb[i++]);
		enpty.setDeviceStatus(util.stb[i++]);
		enpty.setUARTDeviceType(util.stb[i++]);
		enpty.setUARTDeviceData(util.stb[i++]);
		enpty.setReserved(util.stb[i++]);
		enpty.setReserved1(util.stb[i++]);
		enpty.setReserved2(util.stb[i++]);
		enpty.setReserved3(util.stb[i++]);
		enpty.setMainUARTDevice(util.stb[i++]);
		enpty.setReserved4(util.stb[i++]);
		enpty.setReserved5(util.stb[i++]);
		enpty.setReserved6(util.stb[i++]);
		enpty.setReserved7(util.stb[i++]);

		enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));

		enpty.setCountNumber(util.stb[i++]);

		return true;
	}

	@Override
	public JSONObject toJson() {
		// toJson emits the header slot as head and the serialized body as parm, reusing the same
		// msg object on every call.
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(enpty);

		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}

}
