/*
 * Decodes a position report that starts with six discarded bytes and stores no device identifier,
 * mileage or temperature. After those bytes it reads time, latitude, a spare byte, longitude, fix
 * status, speed with direction, status and three trailing bytes, in the same order as the other
 * position decoders. Coordinates are converted by GpsDataTranslate.transform, and the raw values
 * are kept beside the converted ones.
 */
package com.zw.protocol.th.coder.decoder;

import com.zw.common.domain.th.body.ThLocation;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathUtil;
import com.zw.protocol.th.coder.util.GpsThDeviceUtil;

import io.netty.buffer.ByteBuf;

/**
 * 位置
 *
 */
public class DeThPositiony extends AbstractDeCoder {

	@Override
	public ThLocation decode(ByteBuf in) {
		ThLocation thLocation = new ThLocation();
		// These four reads of a byte, two shorts and a byte only move the reader forward to the
		// time field. Their values are not used.
		CoderUtil.getByte(in);
		CoderUtil.getShort(in);
		CoderUtil.getShort(in);
		CoderUtil.getByte(in);

		//时间
		String gpsTime = GpsThDeviceUtil.getTHGpsDate(in);
		//纬度
		Double latitude = GpsThDeviceUtil.getTHGpsLatitude(in);
		// The byte between latitude and longitude is skipped here rather than stored.
		CoderUtil.getByte(in);
		//经度
		Double longitude = GpsThDeviceUtil.getTHGpsLongitude(in);
		double[] resultLocation = GpsDataTranslate.transform(latitude,longitude);
		//定位状态
		String llstatusStr = CoderUtil.getBCDDate(in, 1);
		Integer.parseInt(llstatusStr);
		// 速度
		String speedStr = CoderUtil.getBCDDate(in, 3);
		String speedTtr = speedStr.substring(0,3);
		// Speed in km/h is not rounded at this step. Rounding happens once, when the speed is set
		// on the result.
		Double speed = Double.parseDouble(speedTtr)*1.852;
		//方向
		String direction = speedStr.substring(speedStr.length()-3);
		//状态
		Long vehicleStatus = CoderUtil.getInt(in);
		int n = 0;
		//预留
		String userAlarmFlags = (CoderUtil.getByte(in)).toString(); //预留
		String keep = (CoderUtil.getByte(in)).toString(); //预留
		//记录仪状态
		String record = (CoderUtil.getByte(in)).toString();

		// The last three BCD digits of the speed field are parsed as the direction. A non-digit
		// value throws NumberFormatException.
		thLocation.setDirection(Integer.parseInt(direction));
		thLocation.setTime(gpsTime);
		thLocation.setLatitude(MathUtil.formatLatLonDouble(resultLocation[0]));
		thLocation.setLongitude(MathUtil.formatLatLonDouble(resultLocation[1]));
		thLocation.setOriginalLatitude(MathUtil.formatLatLonDouble(latitude));
		thLocation.setOriginalLongitude(MathUtil.formatLatLonDouble(longitude));
		thLocation.setRecord(record);
		thLocation.setUploadTime(DateTimeUtil.getNowTimeToyymmddhhmmss());
		thLocation.setSpeed(MathUtil.formatDouble(speed, 2));
		thLocation.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
		thLocation.setVehicleStatus(vehicleStatus);
		thLocation.setUserAlarmFlagS(userAlarmFlags);
		thLocation.setKeep(keep);
		return thLocation;

	}
}
