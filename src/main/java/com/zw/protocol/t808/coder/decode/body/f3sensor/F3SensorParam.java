/*
 * Decodes sensor parameter blocks from a Netty ByteBuf into JSON objects or domain beans, picking
 * the layout from a numeric parameter ID. Each public decoder first checks that the ID falls in
 * its own range and returns null without touching the buffer if it does not. Otherwise it reads
 * fields strictly in wire order, and reserved bytes are read and discarded so the reader index
 * ends past the block. No state is shared: the buffer's reader index is the only thing that links
 * one read to the next, so reordering any read shifts every field after it.
 */
package com.zw.protocol.t808.coder.decode.body.f3sensor;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.adas.DriverVehicleWarning;
import com.zw.common.domain.t808.adas.DriverVehicleWarningTool;
import com.zw.common.domain.t808.adas.VehicleWarning;
import com.zw.common.domain.t808.body.TyreParam;
import com.zw.common.domain.t808.f3.ElectricitySet;
import com.zw.common.domain.t808.f3.LoadParam;
import com.zw.common.domain.t808.f3.OilParam;
import com.zw.common.domain.t808.f3.RfidParam;
import com.zw.common.domain.t808.f3.TerminalSet;
import com.zw.common.domain.t808.f3.WorkHourSettingParam;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.MathExtend;

import io.netty.buffer.ByteBuf;

/**
 * Has no fields; each static decoder works only on the buffer passed to it.
 */
public class F3SensorParam {

	/**
	 * Reads at most sum key/value pairs, each read with CoderUtil.getInt, into a list. It stops
	 * early on the end marker 0xFFFFFFFF or at 50 entries, so the stored "sum" can be larger than
	 * the list. Because sum is an Integer used in a loop bound, a null sum throws
	 * NullPointerException through unboxing.
	 */
	public static JSONObject getF6Sensor(ByteBuf in, Integer paramId, Integer sum) {

		// The range test comes before any read, so a non-matching ID leaves the reader index
		// unchanged.
		boolean readFlag = (paramId >= 0xf600 && paramId <= 0xf6ff);
		if (!readFlag) {
			return null;
		}
		JSONObject sensor = new JSONObject();
		// The sensor number is the offset from 0xF600, e.g. paramId 0xF641 gives 0x41, which
		// selects the scaled branch below.
		int sensorID = paramId - 0xf600;
		sensor.put("sensorID", sensorID);
		sensor.put("sum", sum);
		JSONArray array = new JSONArray();
		for (int i = 0; i < sum; i++) {
			JSONObject obj = new JSONObject();
			long key = CoderUtil.getInt(in);
			// When the key equals the marker, its value is not read, so the buffer stays just
			// after the marker and any later pairs remain unread.
			if (key == 0xffffffffL) {
				break;
			} else {
				long value = CoderUtil.getInt(in);
				switch (sensorID) {
				case 0x41:
				case 0x42:
				case 0x43:
				case 0x44:
				case 0x47:
				case 0x48:
				case 0x4A:
				case 0x4B:
				case 0x4C:
				case 0x4D:
				case 0x4E:
					// For these sensor numbers, key and value are passed to MathExtend.divide by
					// 10.0 with scale 1, so raw 2505 would come out as 250.5. Every other sensor
					// number keeps the raw long values.
					obj.put("key", MathExtend.divide(key, 10.0, 1));
					obj.put("value", MathExtend.divide(value, 10.0, 1));
					break;
				default:
					obj.put("key", key);
					obj.put("value", value);
					break;
				}
				array.add(obj);
				// Hard cap of 50 entries; if sum is larger, the pairs after the fiftieth are not
				// consumed from the buffer.
				if (array.size() >= 50)
					break;
			}
		}
		sensor.put("list", array);
		return sensor;
	}

	/**
	 * Reads a fixed block of three shorts plus two trailing bytes. The len argument is only copied
	 * into "msgLength" and does not bound or check the read.
	 */
	public static JSONObject getF5Sensor(ByteBuf in, Integer paramId, int len) {

		boolean readFlag = (paramId >= 0xf500 && paramId <= 0xf5FF);
		if (!readFlag) {
			return null;
		}
		JSONObject sensor = new JSONObject();
		sensor.put("sensorID", paramId - 0xf500);
		sensor.put("msgLength", len);
		sensor.put("address", CoderUtil.getShort(in)); // 地址码
		sensor.put("baudRate", CoderUtil.getShort(in)); // 波特率
		sensor.put("oddEvenCheck", CoderUtil.getShort(in)); // 奇偶校验
		// Discards two trailing bytes so the reader index lands after the block; dropping this
		// read would shift whatever is decoded next.
		in.readBytes(new byte[2]);
		return sensor;
	}

	/**
	 * Dispatches on the sensor number (paramId minus 0xF400) to the matching layout decoder and
	 * stores the result under a key named for that layout. For sensor numbers not listed in the
	 * switch, the result holds only "sensorID", and nothing is read from the buffer.
	 */
	public static JSONObject getF4Sensor(ByteBuf in, int paramId,
			JttProtocolTypeEnum protocolType) {
		boolean readFlag = (paramId >= 0xf400 && paramId <= 0xf4FF);
		if (!readFlag) {
			return null;
		}
		JSONObject sensor = new JSONObject();
		Integer sensorID = paramId - 0xf400;
		sensor.put("sensorID", sensorID);
		switch (sensorID) {
		case 0x1D:
		case 0x1E:
		case 0x1F:
			sensor.put("rfidParam", getRfidParam(in));
			break;
		case 0x41:
		case 0x42:
		case 0x43:
		case 0x44:
		case 0x47:
		case 0x48:
		case 0x49:
		case 0x4A:
		case 0x4B:
		case 0x4C:
		case 0x4D:
			// Every sensor number in this group shares the same oil-quantity layout and is
			// returned as a plain JSONObject rather than a bean.
			sensor.put("oilQuantity", getOilQuantitySensor(in));
			break;
		case 0x45:
			// The OilParam constructor reads its own fields directly from the buffer.
			sensor.put("oilParam", new OilParam(in));// 无线模块
			break;
		case 0x4F:
			sensor.put("electricitySet", getElectricitySet(in));
			break;
		case 0x50:
			sensor.put("terminalSet", getTerminalSet(in));
			break;
		case 0x64:
			sensor.put("vehicleWarning", getVehicleWarning(in));
			break;
		case 0x65:
			// This is the only branch that uses protocolType; it is passed through to
			// DriverVehicleWarningTool.
			sensor.put("driverVehicleWarning",
					DriverVehicleWarningTool.getParam(in, protocolType));
			break;
		case 0x70:
		case 0x71:
			// The load layout is decoded inline rather than in a helper. It reads five shorts, an
			// 8-byte reserved gap, twelve more shorts, and a 14-byte reserved tail, in that order.
			LoadParam loadParam = new LoadParam();
			loadParam.setCompensate(CoderUtil.getShort(in));// 允许补偿量
			loadParam.setSmoothing(CoderUtil.getShort(in));// 平滑
			loadParam.setUploadTime(CoderUtil.getShort(in));// 自动上传时间间隔/s
			loadParam.setOutputCorrectionK(CoderUtil.getShort(in));// 输出修正系数k
			loadParam.setOutputCorrectionB(CoderUtil.getShort(in));// 输出修正系数b
			// The reserved bytes go into a throwaway array only to advance the reader index;
			// removing the read would misalign the unit and every threshold after it.
			in.readBytes(new byte[8]);// 预留项
			loadParam.setUnit(CoderUtil.getShort(in));// 计量单位 10__ KG 20--吨
			loadParam.setReservedItem2(CoderUtil.getShort(in));// 预留项
			loadParam.setApprovedLoadWeight(CoderUtil.getShort(in));// 核定载重量 0.1
			loadParam.setOverLoadThreshold(CoderUtil.getShort(in));// 超载阀值
			loadParam.setOverLoadThresholdOffset(CoderUtil.getShort(in));// 超载阀值补偿
			loadParam.setScheme(CoderUtil.getShort(in));// 方案选择0 方案1，把空车时的AD数据设置

			loadParam.setFullLoadThreshold(CoderUtil.getShort(in));// 满载阀值
			loadParam.setFullLoadThresholdOffset(CoderUtil.getShort(in));// 满载阀值补偿
			loadParam.setNullLoadThreshold(CoderUtil.getShort(in));// 空载阀值
			loadParam.setNullLoadThresholdOffset(CoderUtil.getShort(in));// 空载阀值补偿
			loadParam.setLightLoadThreshold(CoderUtil.getShort(in));// 轻载阀值
			loadParam.setLightLoadThresholdOffset(CoderUtil.getShort(in));// 轻载阀值补偿
			in.readBytes(new byte[14]);// 预留
			sensor.put("loadParam", loadParam);
			break;
		case 0x80:
		case 0x81:
			sensor.put("workHourSettingParam", getWorkHourSettingParam(in));
			break;

		// Tyre-pressure parameters reuse the public getTyreParam decoder.
		case 0xE3:
			sensor.put("tyreParam", getTyreParam(in));
			break;
		}
		return sensor;
	}

	/**
	 * Accepts IDs from two separate ranges but records neither the ID nor which range matched. It
	 * reads six strings, each preceded by a one-field length from CoderUtil.getByte, and they must
	 * be read in this order. Here "sensorID" holds a string from the buffer, not the numeric
	 * offset the other decoders store under that key.
	 */
	public static JSONObject getF8Sensor(ByteBuf in, int paramId) {
		boolean readFlag = ((paramId >= 0xF2E0 && paramId <= 0xF2EF)
				|| (paramId >= 0xF800 && paramId <= 0xF8FF));
		if (!readFlag) {
			return null;
		}
		JSONObject sensor = new JSONObject();
		// Each length is read just before its string, so a wrong length misplaces every string
		// after it.
		int strLen = CoderUtil.getByte(in);
		sensor.put("companyName", CoderUtil.getASCIIString(in, strLen));
		strLen = CoderUtil.getByte(in);
		sensor.put("productCode", CoderUtil.getASCIIString(in, strLen));
		strLen = CoderUtil.getByte(in);
		sensor.put("hardwareVersionsCode", CoderUtil.getASCIIString(in, strLen));
		strLen = CoderUtil.getByte(in);
		sensor.put("softwareVersionsCode", CoderUtil.getASCIIString(in, strLen));
		strLen = CoderUtil.getByte(in);
		sensor.put("sensorID", CoderUtil.getASCIIString(in, strLen));
		strLen = CoderUtil.getByte(in);
		sensor.put("clientCode", CoderUtil.getASCIIString(in, strLen));

		return sensor;
	}

	/**
	 * Decodes the 0x80/0x81 work-hour block. It reads five shorts, then a 12-byte reserved run,
	 * the detection settings, and a 26-byte reserved tail.
	 */
	private static WorkHourSettingParam getWorkHourSettingParam(ByteBuf in) {
		WorkHourSettingParam vw = new WorkHourSettingParam();
		vw.setCompensate(CoderUtil.getShort(in));// 允许补偿量
		vw.setSmoothing(CoderUtil.getShort(in));// 平滑
		vw.setUploadTime(CoderUtil.getShort(in));// 自动上传时间间隔/s
		vw.setOutputCorrectionK(CoderUtil.getShort(in));// 输出修正系数k
		vw.setOutputCorrectionB(CoderUtil.getShort(in));// 输出修正系数b
		// Reserved bytes are stored as the encoded characters of the string CoderUtil.getHexString
		// returns, not as the raw bytes from the buffer.
		vw.setReservedItem2(CoderUtil.getHexString(in, 12).getBytes());
		vw.setWorkInspectionMethod(CoderUtil.getShort(in));// 预留2 作业检测方式0--电压
		vw.setThreshOne(CoderUtil.getShort(in));// 阀值一
		vw.setWaveNum(CoderUtil.getByte(in));// 剔除波动数
		vw.setWaveTime(CoderUtil.getByte(in));// 剔除波动秒
		vw.setSmoothParam(CoderUtil.getByte(in));// 平滑系数(0 不平滑 ---9 表示平滑度
													// ，数值越大，精度越低 )
		vw.setLastTime(CoderUtil.getByte(in));// 作业结束持续时间
		// The trailing reserved run is read the same way as the earlier one; together they keep
		// the reader index aligned with the block's end.
		vw.setReservedItem3(CoderUtil.getHexString(in, 26).getBytes());
		return vw;
	}

	private DriverVehicleWarning getDriverVehicleWarning(ByteBuf in) {
		DriverVehicleWarning vw = new DriverVehicleWarning();
		vw.setSpeedThreshold(CoderUtil.getByte(in)); // 报警启动速度阀值（km/h
		vw.setAlarmVolume(CoderUtil.getByte(in)); // 报警音量（0-9）
		vw.setCameraStrategy(CoderUtil.getByte(in));// 摄像头抓拍启用策略
		vw.setTimingCamera(CoderUtil.getShort(in));// 定时摄像头数量（0~6）
		vw.setFixedCamera(CoderUtil.getShort(in));// 定距摄像头数量（0~6）
		vw.setCameraNum(CoderUtil.getByte(in));// 摄像次数（0~3）
		vw.setCameraTime(CoderUtil.getByte(in));// 摄像时间间隔
		vw.setCameraResolution(CoderUtil.getByte(in));// 摄像分辨率（0~1）,具体值参考6.18
														// 视频分辨率设置
		vw.setVideoResolution(CoderUtil.getByte(in));// 视频分辨率（0~2）,具体值参考
														// 6.18视频分辨率设置
		vw.setAlarmEnable(CoderUtil.getInt(in));// 报警使能
		vw.setEventEnable(CoderUtil.getInt(in));// 事件使能
		vw.setSmokingDecideTime(CoderUtil.getShort(in));// 抽烟判定时间（s）
		vw.setPickUpDecideTime(CoderUtil.getShort(in));// 通话判定时间（s）
		vw.setKeep1(CoderUtil.getHexString(in, 3).getBytes());// 保留
		vw.setFatigueVideoTime(CoderUtil.getByte(in));// 疲劳驾驶录像时间间隔（秒）
		vw.setFatigueCameraNum(CoderUtil.getByte(in));// 疲劳驾驶拍摄张数（张）
		vw.setFatigueCameraTime(CoderUtil.getByte(in));// 疲劳驾驶拍摄间隔（秒）
		vw.setPickUpSpeed(CoderUtil.getByte(in));// 接打电话 速度阀值（km/h）
		vw.setPickUpVideoTime(CoderUtil.getByte(in));// 接打电话 录像时间（秒）
		vw.setPickUpCameraNum(CoderUtil.getByte(in));// 接打电话 拍摄张数（张）
		vw.setPickUpCameraTime(CoderUtil.getByte(in));// 接打电话 拍摄间隔（秒）
		vw.setSmokingSpeed(CoderUtil.getByte(in));// 抽烟 速度阀值（km/h）
		vw.setSmokingVideoTime(CoderUtil.getByte(in));// 抽烟 录像时间（秒）
		vw.setSmokingCameraNum(CoderUtil.getByte(in));// 抽烟 拍摄张数（张）
		vw.setSmokingCameraTime(CoderUtil.getByte(in));// 抽烟 拍摄间隔（秒）
		vw.setAttentionSpeed(CoderUtil.getByte(in));// 视线不集中 速度阀值（km/h）
		vw.setAttentionVideoTime(CoderUtil.getByte(in));// 视线不集中 录像时间（秒）
		vw.setAttentionCameraNum(CoderUtil.getByte(in));// 视线不集中 拍摄张数（张）
		vw.setAttentionCameraTime(CoderUtil.getByte(in));// 视线不集中 拍摄间隔（秒）
		vw.setDriveDeedSpeed(CoderUtil.getByte(in));// 不良驾驶行为（其他） 速度阀值（km/h）
		vw.setDriveDeedVideoTime(CoderUtil.getByte(in));// 不良驾驶行为（其他） 录像时间（秒）
		vw.setDriveDeedCameraNum(CoderUtil.getByte(in));// 不良驾驶行为（其他） 拍摄张数（张）
		vw.setDriveDeedCameraTime(CoderUtil.getByte(in));// 不良驾驶行为（其他） 拍摄间隔（秒）
		vw.setDriveDeedType(CoderUtil.getByte(in));// 不良驾驶行为（其他）类型
		vw.setCloseEyesSpeed(CoderUtil.getByte(in));// 闭眼 速度阀值（km/h）
		vw.setCloseEyesVideoTime(CoderUtil.getByte(in));// 闭眼 录像时间（秒）
		vw.setCloseEyesCameraNum(CoderUtil.getByte(in));// 闭眼 拍摄张数（张）
		vw.setCloseEyesCameraTime(CoderUtil.getByte(in));// 闭眼 拍摄间隔（秒）
		vw.setYawnSpeed(CoderUtil.getByte(in));// 打哈欠 速度阀值（km/h）
		vw.setYawnVideoTime(CoderUtil.getByte(in));// 打哈欠 录像时间（秒）
		vw.setYawnCameraNum(CoderUtil.getByte(in));// 打哈欠 拍摄张数（张）
		vw.setYawnCameraTime(CoderUtil.getByte(in));// 打哈欠 拍摄间隔（秒）
		vw.setKeep1(CoderUtil.getHexString(in, 2).getBytes());// 保留
		return vw;
	}

	/**
	 * Decodes the 0x64 warning block. It reads fixed camera and alarm settings, one reserved byte,
	 * then per-event groups of snapshot and video settings for obstacle, lane change, deviation,
	 * vehicle collision, pedestrian collision, proximity and speed limit, ending with four
	 * reserved bytes.
	 */
	private static VehicleWarning getVehicleWarning(ByteBuf in) {
		VehicleWarning vw = new VehicleWarning();
		vw.setSpeedThreshold(CoderUtil.getByte(in)); // 报警启动速度阀值（km/h
		vw.setAlarmVolume(CoderUtil.getByte(in)); // 报警音量（0-9）
		vw.setCameraStrategy(CoderUtil.getByte(in));// 摄像头抓拍启用策略
		vw.setTimingCamera(CoderUtil.getShort(in));// 定时摄像头数量（0~6）
		vw.setFixedCamera(CoderUtil.getShort(in));// 定距摄像头数量（0~6）
		vw.setCameraNum(CoderUtil.getByte(in));// 摄像次数（0~3）
		vw.setCameraTime(CoderUtil.getByte(in));// 摄像时间间隔
		vw.setCameraResolution(CoderUtil.getByte(in));// 摄像分辨率（0~1）,具体值参考6.18
														// 视频分辨率设置
		vw.setVideoResolution(CoderUtil.getByte(in));// 视频分辨率（0~2）,具体值参考
														// 6.18视频分辨率设置
		vw.setAlarmEnable(CoderUtil.getInt(in));// 报警使能
		vw.setEventEnable(CoderUtil.getInt(in));// 事件使能
		// The single reserved byte must be consumed here, or the obstacle fields and everything
		// after them would be read one byte early.
		vw.setKeep1(CoderUtil.getHexString(in, 1).getBytes());// 预留项
		vw.setObstacleDistance(CoderUtil.getByte(in));// 障碍物抓拍时间（秒）
		vw.setObstacleSpeed(CoderUtil.getByte(in));// 障碍物抓拍速度低阀值（km/h）
		vw.setObstacleVideoTime(CoderUtil.getByte(in));// 障碍物抓拍张数（张）
		vw.setObstacleCameraNum(CoderUtil.getByte(in));// 障碍物抓拍间隔
		vw.setObstacleCameraTime(CoderUtil.getByte(in));// 障碍物抓拍间隔
		vw.setLaneChangeTime(CoderUtil.getByte(in));// 车道偏离抓拍视频时间
		vw.setLaneChangeNum(CoderUtil.getByte(in));// 车道偏离抓拍张数
		vw.setLaneChangeSpeed(CoderUtil.getByte(in));// 车道偏离抓拍项速度低阀值（km/h）
		vw.setLaneChangeVideoTime(CoderUtil.getByte(in));// 车道偏离抓拍项视频时间（秒）
		vw.setLaneChangeCameraNum(CoderUtil.getByte(in));// 车道偏离抓拍项视频张数
		vw.setLaneChangeCameraTime(CoderUtil.getByte(in));// 车道偏离抓拍项视频间距
		vw.setDeviateSpeed(CoderUtil.getByte(in));// 车道偏离抓拍项速度低阀值（km/h）
		vw.setDeviateVideoTime(CoderUtil.getByte(in));// 车道偏离抓拍项视频时间（秒）
		vw.setDeviateCameraNum(CoderUtil.getByte(in));// 车道偏离抓拍项视频张数
		vw.setDeviateCameraTime(CoderUtil.getByte(in));// 车道偏离抓拍项视频间距
		vw.setVehicleCollisionTime(CoderUtil.getByte(in));// 车辆碰撞/横翻抓拍项时间(秒)
		vw.setVehicleCollisionSpeed(CoderUtil.getByte(in));// 车辆碰撞/横翻抓拍项速度低阀值（km/h）
		vw.setVehicleCollisionVideoTime(CoderUtil.getByte(in));// 车辆碰撞/横翻抓拍项视频时间（秒）
		vw.setVehicleCollisionCameraNum(CoderUtil.getByte(in));// 车辆碰撞/横翻抓拍项视频张数
		vw.setVehicleCollisionCameraTime(CoderUtil.getByte(in));// 车辆碰撞/横翻抓拍项视频间隔
		vw.setPedestrianCollisionTime(CoderUtil.getByte(in));// 行人碰撞/横翻抓拍项时间(秒)
		vw.setPedestrianCollisionSpeed(CoderUtil.getByte(in));// 行人碰撞/横翻抓拍项速度低阀值（km/h）
		vw.setPedestrianCollisionVideoTime(CoderUtil.getByte(in));// 行人碰撞/横翻抓拍项视频时间（秒）
		vw.setPedestrianCollisionCameraNum(CoderUtil.getByte(in));// 行人碰撞/横翻抓拍项视频张数
		vw.setPedestrianCollisionCameraTime(CoderUtil.getByte(in));// 行人碰撞/横翻抓拍项视频间隔
		vw.setDistanceMail(CoderUtil.getByte(in));// 接近预警速度阀值(km/h)
		vw.setDistanceSpeed(CoderUtil.getByte(in));// 接近预警速度低阀值（km/h）
		vw.setDistanceVideoTime(CoderUtil.getByte(in));// 接近预警抓拍时间（秒）
		vw.setDistanceCameraNum(CoderUtil.getByte(in));// 接近预警抓拍张数
		vw.setDistanceCameraTime(CoderUtil.getByte(in));// 接近预警抓拍间隔
		vw.setSpeedLimitCameraNum(CoderUtil.getByte(in));// 限速报警抓拍张数（张）
		vw.setSpeedLimitCameraTime(CoderUtil.getByte(in));// 限速报警抓拍间隔
		vw.setKeep2(CoderUtil.getHexString(in, 4).getBytes());// 预留项
		return vw;
	}

	/**
	 * Builds the oil-quantity result as JSON, so the key strings written here, including their
	 * exact spelling, are the output field names. Reserved runs of 12, 2, 2 and 10 bytes are
	 * skipped between and after the fields so each later field stays aligned.
	 */
	private static JSONObject getOilQuantitySensor(ByteBuf in) {
		JSONObject sensor = new JSONObject();
		sensor.put("compensationCanMake", CoderUtil.getShort(in)); // 当在工作状态的时候，传感器补偿的油量
		sensor.put("filteringFactor", CoderUtil.getShort(in)); // 滤波系数
		sensor.put("automaticUploadTime", CoderUtil.getShort(in)); // 自动上传时间间隔
		sensor.put("outputCorrectionCoefficientK", CoderUtil.getShort(in)); // 输出修正系数K
		sensor.put("outputCorrectionCoefficientB", CoderUtil.getShort(in)); // 输出修正系数B
		// Skips the reserved run between the correction coefficients and the sensor length.
		in.readBytes(new byte[12]); // 预留项
		sensor.put("sensorLength", CoderUtil.getShort(in)); // 传感器长度
		in.readBytes(new byte[2]); // 预留项
		sensor.put("fuelOil", CoderUtil.getShort(in)); // 燃润滑油
		sensor.put("shape", CoderUtil.getShort(in)); // 油箱形状
		sensor.put("boxLength", CoderUtil.getShort(in)); // 油箱长度
		sensor.put("width", CoderUtil.getShort(in)); // 宽度
		sensor.put("height", CoderUtil.getShort(in)); // 高度
		in.readBytes(new byte[2]); // 预留项
		sensor.put("addOilTimeThreshold", CoderUtil.getShort(in)); // 加油时间阈值，单位s
		sensor.put("addOilAmountThreshol", CoderUtil.getShort(in)); // 加油油量阈值，单位L
		sensor.put("seepOilTimeThreshold", CoderUtil.getShort(in)); // 漏油时间阈值，单位s
		sensor.put("seepOilAmountThreshol", CoderUtil.getShort(in)); // 漏油油量阈值，单位L
		// Skips the trailing reserved run so the reader index ends after the whole oil block.
		in.readBytes(new byte[10]); // 预留项
		return sensor;
	}

	/**
	 * Reads 10 reserved bytes, a data sign, one more byte, three electricity shorts, and a 38-byte
	 * reserved tail. The second reserved byte comes from ByteBuf.readByte, which returns a signed
	 * byte, unlike the fields read through CoderUtil.
	 */
	private static ElectricitySet getElectricitySet(ByteBuf in) {
		ElectricitySet electricitySet = new ElectricitySet();
		electricitySet.setKeep1(CoderUtil.getBytes(in, 10));
		electricitySet.setDataSign(CoderUtil.getByte(in));
		electricitySet.setKeep2(in.readByte());
		electricitySet.setDeviceElectricity(CoderUtil.getShort(in));
		electricitySet.setDrivingElectricity(CoderUtil.getShort(in));
		electricitySet.setColdStorageElectricity(CoderUtil.getShort(in));
		electricitySet.setKeep3(CoderUtil.getBytes(in, 38));
		return electricitySet;
	}

	private static TerminalSet getTerminalSet(ByteBuf in) {
		// Reads 12 reserved bytes, four one-field alarm settings, and a 4-byte reserved tail. The
		// reserved runs are kept on the bean rather than discarded.
		TerminalSet terminalSet = new TerminalSet();
		terminalSet.setKeep1(CoderUtil.getBytes(in, 12));
		terminalSet.setSpeedUpAlarm(CoderUtil.getByte(in));
		terminalSet.setSpeedCutAlarm(CoderUtil.getByte(in));
		terminalSet.setSwerveAlarm(CoderUtil.getByte(in));
		terminalSet.setCollisionAlarm(CoderUtil.getByte(in));
		terminalSet.setKeep2(CoderUtil.getBytes(in, 4));

		return terminalSet;
	}

	/**
	 * rfid
	 */
	private static RfidParam getRfidParam(ByteBuf in) {
		// Decodes the 0x1D–0x1F block: five shorts, 12 reserved bytes kept on the bean, seven
		// shorts, and a 10-byte reserved tail, all read in this order.
		RfidParam op = new RfidParam();
		op.setCompensatingEnable(CoderUtil.getShort(in));
		op.setSmoothing(CoderUtil.getShort(in));
		op.setAutomaticUploadTime(CoderUtil.getShort(in));
		op.setCompensationFactorK(CoderUtil.getShort(in));
		op.setCompensationFactorB(CoderUtil.getShort(in));
		op.setKeep1(CoderUtil.getBytes(in, 12));
		op.setBuzzerOnSign(CoderUtil.getShort(in));// 蜂鸣器开标志
		op.setPower(CoderUtil.getShort(in));// 功率
		op.setTagFilteringTime(CoderUtil.getShort(in));// 标签过滤时间
		op.setBusiness1(CoderUtil.getShort(in));// 业务数据（1）传感器型号枚举
		op.setBusiness2(CoderUtil.getShort(in));// 业务数据（2）输出协议类型枚举项
		op.setBusiness3(CoderUtil.getShort(in));// 业务数据（3）波特率枚举
		op.setBusiness4(CoderUtil.getShort(in));// 业务数据（4）
		op.setKeep2(CoderUtil.getBytes(in, 10));
		return op;
	}

	/**
	 * 胎压参数
	 */
	public static TyreParam getTyreParam(ByteBuf in) {
		// Reads five shorts, 11 reserved bytes, a one-field tyre count, seven threshold shorts,
		// and a 20-byte reserved tail. It is public, so callers other than getF4Sensor can decode
		// this layout directly.
		TyreParam tyreParam = new TyreParam();
		tyreParam.setCompensatingEnable(CoderUtil.getShort(in));
		tyreParam.setSmoothing(CoderUtil.getShort(in));
		tyreParam.setAutomaticUploadTime(CoderUtil.getShort(in));
		tyreParam.setCompensationFactorK(CoderUtil.getShort(in));
		tyreParam.setCompensationFactorB(CoderUtil.getShort(in));
		tyreParam.setKeep1(CoderUtil.getBytes(in, 11));
		tyreParam.setNumber(CoderUtil.getByte(in));
		tyreParam.setPressure(CoderUtil.getShort(in));// 标准压力
		tyreParam.setPressureThreshold(CoderUtil.getShort(in));// 压力阈值
		tyreParam.setSlowLeakThreshold(CoderUtil.getShort(in));// 慢漏气阈值
		tyreParam.setLowPressure(CoderUtil.getShort(in));// 低压阈值
		tyreParam.setHeighPressure(CoderUtil.getShort(in));// 高压阈值
		tyreParam.setHighTemperature(CoderUtil.getShort(in));// 高温阈值
		tyreParam.setElectricityThreshold(CoderUtil.getShort(in));// 低电阈值
		// The 20-byte tail is consumed so the reader index ends after the tyre block.
		tyreParam.setKeep2(CoderUtil.getBytes(in, 20));

		return tyreParam;
	}

}
