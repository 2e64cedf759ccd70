/*
 * Decodes one fixed report message into a GvGpsInfo body and renders it as JSON. The field layout
 * is chosen from the first two characters of the protocol version field. onDecode has util.parse
 * fill util.stb, reads the three shared header fields, then follows one of four layouts. Each
 * layout has a count-driven run of 12-slot positions followed by its own trailing fields. An
 * unrecognized prefix returns false with only the header filled. toJson reads util.stb[0] and the
 * body, so it must follow onDecode.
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

public class FixedReportInformationResp implements DecoderServer {
	GpsGvDeviceUtil util = new GpsGvDeviceUtil();

	GvGpsInfo enpty = new GvGpsInfo();

	JSONObject msg = new JSONObject();

	JSONObject parm = new JSONObject();

	int i = 1;

	/**
	 * Two-character prefix of stb[1] that selects the layout. It is set on every onDecode call.
	 */
	String deviceType;

	@Override
	public boolean onDecode(ByteBuf in) {

		util.parse(in);
		// Taken before the cursor moves, from the same slot that becomes ProtocolVersion.
		// substring throws if that string is shorter than two characters.
		deviceType = util.stb[1].substring(0, 2);

		enpty.setProtocolVersion(util.stb[i++]);
		enpty.setUniqueID(util.stb[i++]);
		enpty.setDeviceName(util.stb[i++]);
		// 根据协议解析
		if ("0E".equals(deviceType) || "06".equals(deviceType) || "25".equals(deviceType)) {
	        enpty.setExternalPowerVCC(util.stb[i++]);  //外部供电电压   
	        enpty.setReportID(util.stb[i++]);   // 报告ID
			// 上报个数
			enpty.setNumber(util.stb[i++]);
			// 经纬度信息
			List<GpsGvPosition> list = new ArrayList<>();
			for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
				list.add(util.getPosition(util, i));
				i = i + 12;
			}
			enpty.setPositions(list);
			enpty.setMileage(util.stb[i++]);  //总里程
			enpty.setHourMeterCount(util.stb[i++]);
			enpty.setAnalogInput1(util.stb[i++]);
			enpty.setAnalogInput2(util.stb[i++]);
			enpty.setBackupBatteryPercentage(util.stb[i++]);
			
		    enpty.setDeviceStatus(util.stb[i++]);
		   	enpty.setReserved(util.stb[i++]);   //Reserved
		   	enpty.setReserved1(util.stb[i++]);
		   	enpty.setReserved2(util.stb[i++]);  //Reserved

			
			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			
			enpty.setCountNumber(util.stb[i++]);
			
		}else if ("01".equals(deviceType)){       //带里程的终端
			
			// The 01 prefix has no voltage field, so report ID and report type come first. With
			// one position (stb[7] to stb[18]), mileage is stb[19], send time is stb[20] and count
			// is stb[21].
			enpty.setReportID(util.stb[i++]);   // 报告ID
			enpty.setReportType(util.stb[i++]);    //报警原因
			// 上报个数
			enpty.setNumber(util.stb[i++]);
			// 经纬度信息
			List<GpsGvPosition> list = new ArrayList<>();
			for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
				list.add(util.getPosition(util, i));
				i = i + 12;
			}
			enpty.setPositions(list);
			enpty.setMileage(util.stb[i++]);  //总里程
			
			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			
			enpty.setCountNumber(util.stb[i++]);

		}else if ("09".equals(deviceType)){
		    // For the 09 prefix the voltage goes into ExternalPowerVoltage rather than
		    // ExternalPowerVCC. The tail ends with Csqrssi, Csqber and Satellites before send time
		    // and count.
		    enpty.setExternalPowerVoltage(util.stb[i++]);  //外部电源电压
			
			enpty.setReportID(util.stb[i++]);   // 报告ID
			enpty.setNumber(util.stb[i++]);    //上报个数
			// 经纬度信息
			List<GpsGvPosition> list = new ArrayList<>();
			for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
				list.add(util.getPosition(util, i));
				i = i + 12;
			}
			enpty.setPositions(list);
			enpty.setMileage(util.stb[i++]);   //里程
			enpty.setHourMeterCount(util.stb[i++]);
			enpty.setReserved(util.stb[i++]);  //Reserved
		    enpty.setReserved1(util.stb[i++]); //Reserved		   			
			enpty.setReserved2(util.stb[i++]);	//Reserved
			enpty.setDeviceStatus(util.stb[i++]);	//设备状态
			enpty.setCsqrssi(util.stb[i++]);
			enpty.setCsqber(util.stb[i++]);
			enpty.setSatellites(util.stb[i++]);

			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			
			enpty.setCountNumber(util.stb[i++]);
       
		}else if ("1A".equals(deviceType) || "30".equals(deviceType)|| "28".equals(deviceType)){
			
			// For 1A, 30 and 28 the layout matches the 01 prefix up to the positions. An optional
			// battery field and the IO status follow.
			enpty.setReportID(util.stb[i++]);   // 报告ID
			enpty.setReportType(util.stb[i++]);    //报警原因
			// 上报个数
			enpty.setNumber(util.stb[i++]);
			
			List<GpsGvPosition> list = new ArrayList<>();
			for (int j = 0; j < Integer.parseInt(enpty.getNumber()); j++) {
				list.add(util.getPosition(util, i));
				i = i + 12;
			}
			enpty.setPositions(list);
			
			// Battery percentage is present only when ReportID is not the string 0, so IO status,
			// send time and count each shift by one slot. With Number 0 and ReportID 0, send time
			// is stb[8]; otherwise it is stb[9].
			if(!"0".equals(enpty.getReportID())){
			  enpty.setBatteryPercentage(util.stb[i++]);}   //电池电量百分比
			         				
			enpty.setIoStatus(util.stb[i++]);	//IO数据口状态
			enpty.setSendTime(CoderUtil.getUTCToBeijing(util.stb[i++]));
			enpty.setCountNumber(util.stb[i++]);  
					
		}else {
			// Unknown prefixes stop here with only the header fields set, and the caller gets
			// false.
			return false;
		}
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
