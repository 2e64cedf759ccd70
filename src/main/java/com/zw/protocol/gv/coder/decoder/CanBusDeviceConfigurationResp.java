/*
 * Decodes a CAN bus device configuration report with a fixed layout into a
 * CanBusDeviceConfiguration bean. All thirty fields are read in sequence, whatever the report mask
 * says, then one GPS position block, the send time and the count. toJson emits stb[0] as "head"
 * and the bean as "parm".
 */
package com.zw.protocol.gv.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.gv.body.CanBusDeviceConfiguration;
import com.zw.common.domain.gv.body.GpsGvDeviceUtil;
import com.zw.common.domain.gv.body.GpsGvPosition;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.service.gv.DecoderServer;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class CanBusDeviceConfigurationResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();
	CanBusDeviceConfiguration enpty = new CanBusDeviceConfiguration();
	JSONObject msg = new JSONObject();
	/**
	 * The cursor starts past stb[0], the head, and carries across all reads in onDecode. Every
	 * setter depends on the index left by the one before it.
	 */
	int i = 1;

	public boolean onDecode(ByteBuf in) {
		util.parse(in);
		this.enpty.setProtocolVersion(util.stb[i++]);
		this.enpty.setUniqueID(util.stb[i++]);
		this.enpty.setDeviceName(util.stb[i++]);
		this.enpty.setReportType(util.stb[i++]);
		this.enpty.setCANBUSDeviceState(util.stb[i++]);
		// The mask is stored as read and does not decide which of the following entries are
		// consumed; each one is read in turn.
		this.enpty.setCANBUSReportMask(util.stb[i++]);
		this.enpty.setVIN(util.stb[i++]);
		this.enpty.setIgnitionKey(util.stb[i++]);
		this.enpty.setTotalDistance(util.stb[i++]);
		this.enpty.setTotalFuelUsed(util.stb[i++]);
		this.enpty.setEngineRPM(util.stb[i++]);
		this.enpty.setVehicleSpeed(util.stb[i++]);
		this.enpty.setEngineCoolantTemperature(util.stb[i++]);
		this.enpty.setFuelConsumption(util.stb[i++]);
		this.enpty.setFuelLevel(util.stb[i++]);
		this.enpty.setRange(util.stb[i++]);
		this.enpty.setAcceleratorPedalPressure(util.stb[i++]);
		this.enpty.setTotalEngineHours(util.stb[i++]);
		this.enpty.setTotalDrivingTime(util.stb[i++]);
		this.enpty.setTotalEngineIdleTime(util.stb[i++]);
		this.enpty.setTotalIdleFuelUsed(util.stb[i++]);
		this.enpty.setAxleWeight(util.stb[i++]);
		this.enpty.setTachographInformation(util.stb[i++]);
		this.enpty.setDetailedInformation(util.stb[i++]);
		this.enpty.setLights(util.stb[i++]);
		this.enpty.setDoors(util.stb[i++]);
		this.enpty.setTotalVehicleOverspeedTime(util.stb[i++]);
		this.enpty.setTotalVehicleEngineOverspeedTime(util.stb[i++]);
		this.enpty.setReserved1(util.stb[i++]);
		this.enpty.setReserved2(util.stb[i++]);
		// setPositions takes a list, so the single position block is wrapped in a one-element
		// list.
		List<GpsGvPosition> list = new ArrayList<>();
		list.add(util.getPosition(util, i));
		// A position spans 12 entries. Trace: fields 1 to 30, position 31 to 42, send time 43,
		// count 44.
		i = i + 12;
		this.enpty.setPositions(list);
		this.enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
		this.enpty.setCountNumber(util.stb[i++]);
		return true;
	}

	public JSONObject toJson() {
		msg.put("head", util.stb[0]);
		String json = JSONObject.toJSONString(this.enpty);
		msg.put("parm", JSONObject.parseObject(json));
		return msg;
	}
}
