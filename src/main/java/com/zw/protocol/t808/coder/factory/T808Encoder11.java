/*
 * Turns an outgoing platform command into a T808 body encoder chosen by message id.
 * convertBodyById first asks the shared T808CommonCoder. If that returns nothing, it looks the id
 * up in its own switch. Each case converts the untyped command object into the domain class that
 * its encoder expects, by writing it to JSON with fastjson2 and reading it back as that class. Ids
 * that neither source knows give null, so callers must check the result.
 */
package com.zw.protocol.t808.coder.factory;

import com.alibaba.fastjson2.JSON;
import com.zw.common.domain.t808.adas.T9028MediaStorage;
import com.zw.common.domain.t808.body.AlarmAck;
import com.zw.common.domain.t808.body.CallBack;
import com.zw.common.domain.t808.body.DeleteArea;
import com.zw.common.domain.t808.body.DeviceController;
import com.zw.common.domain.t808.body.DeviceUpload;
import com.zw.common.domain.t808.body.InterimTrace;
import com.zw.common.domain.t808.body.MultimediaSearch;
import com.zw.common.domain.t808.body.MultimediaUpload;
import com.zw.common.domain.t808.body.OneMultimediaUp;
import com.zw.common.domain.t808.body.Photograph;
import com.zw.common.domain.t808.body.PlantGeAck;
import com.zw.common.domain.t808.body.PlatformRsaKey;
import com.zw.common.domain.t808.body.QueryParams;
import com.zw.common.domain.t808.body.RecordCommand;
import com.zw.common.domain.t808.body.RegisterAck;
import com.zw.common.domain.t808.body.ReissueSubpackage;
import com.zw.common.domain.t808.body.SendQuiz;
import com.zw.common.domain.t808.body.SendTxt;
import com.zw.common.domain.t808.body.TravelRecordCm;
import com.zw.common.domain.t808.body.version11.InfoMsg11;
import com.zw.common.domain.t808.body.version11.MultimediaAck11;
import com.zw.common.domain.t808.body.version11.PenetrateDown11;
import com.zw.common.domain.t808.body.version11.SetCircularArea11;
import com.zw.common.domain.t808.body.version11.SetEvent11;
import com.zw.common.domain.t808.body.version11.SetInfoMenu11;
import com.zw.common.domain.t808.body.version11.SetLine11;
import com.zw.common.domain.t808.body.version11.SetParam11;
import com.zw.common.domain.t808.body.version11.SetPhoneBook11;
import com.zw.common.domain.t808.body.version11.SetPolygonArea11;
import com.zw.common.domain.t808.body.version11.SetRectangleArea11;
import com.zw.common.domain.t808.body.version11.hunan.AlarmMedia9218;
import com.zw.common.domain.t808.body.version19.VehicleController19;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.handle.DeviceManager;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;
import com.zw.protocol.t808.coder.encode.body.EnAlarmAck;
import com.zw.protocol.t808.coder.encode.body.EnCallBack;
import com.zw.protocol.t808.coder.encode.body.EnDeleteArea;
import com.zw.protocol.t808.coder.encode.body.EnDeviceController;
import com.zw.protocol.t808.coder.encode.body.EnDeviceUpload;
import com.zw.protocol.t808.coder.encode.body.EnInterimTrace;
import com.zw.protocol.t808.coder.encode.body.EnMultimediaSearch;
import com.zw.protocol.t808.coder.encode.body.EnMultimediaUpload;
import com.zw.protocol.t808.coder.encode.body.EnOneMultimediaUp;
import com.zw.protocol.t808.coder.encode.body.EnPhotograph;
import com.zw.protocol.t808.coder.encode.body.EnPlantGeAck;
import com.zw.protocol.t808.coder.encode.body.EnPlatformRsaKey;
import com.zw.protocol.t808.coder.encode.body.EnQueryParams;
import com.zw.protocol.t808.coder.encode.body.EnRecordCommand;
import com.zw.protocol.t808.coder.encode.body.EnRegisterAck;
import com.zw.protocol.t808.coder.encode.body.EnReissueSubpackage;
import com.zw.protocol.t808.coder.encode.body.EnSendQuiz;
import com.zw.protocol.t808.coder.encode.body.EnSendTxt;
import com.zw.protocol.t808.coder.encode.body.EnVehicleController;
import com.zw.protocol.t808.coder.encode.body.version11.EnInfoMsg11;
import com.zw.protocol.t808.coder.encode.body.version11.EnMultimediaAck11;
import com.zw.protocol.t808.coder.encode.body.version11.EnPenetrateDown11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetCircularArea11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetEvent11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetInfoMenu11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetLine11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetParam11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetPhoneBook11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetPolygonArea11;
import com.zw.protocol.t808.coder.encode.body.version11.EnSetRectangleArea11;
import com.zw.protocol.t808.coder.encode.body.version11.hunan.En0x9218;
import com.zw.protocol.t808.coder.encode.body.version13.EnTravelRecord;
import com.zw.protocol.t808.coder.encode.body.version13.EnTravelRecordcm;
import com.zw.protocol.t808.coder.encode.body.versionsafety.EnT9208MediaStorage;

import java.util.Objects;

public class T808Encoder11 extends T808MsgEncoder{
	
	
	

	/**
	 * The argument order differs from T808Decoder13's constructor: the protocol type comes first
	 * here. The third value passed to T808MsgEncoder is fixed at Boolean.FALSE for this encoder.
	 */
	public T808Encoder11(JttProtocolTypeEnum protocolType, DeviceManager deviceManager) {
		super(protocolType, deviceManager, Boolean.FALSE);
	}
	
	
	/**
	 * Returns the shared encoder when T808CommonCoder has one for the id, a version-11 or other
	 * specific encoder from the switch otherwise, and null for any id in neither. deviceType is
	 * passed on only to the encoders that take it: 0x8103, 0x8700 and 0x9208.
	 */
	@Override
	protected T808EnCodeBody convertBodyById(Object objectBody, Integer msgId,JttProtocolTypeEnum deviceType){
		T808EnCodeBody t808Body = T808CommonCoder.getCommonCodeBody(objectBody,msgId,deviceType);
		if(Objects.nonNull(t808Body)){
			return t808Body;
		}
		switch (msgId) {
			case 0x8001: { // 平台通用应答
				// The JSON round trip lets objectBody be any object whose JSON property names
				// match the target class, for example a map with the same keys as PlantGeAck. The
				// resulting typed object is what the encoder reads; every case below uses the same
				// pattern.
				t808Body = new EnPlantGeAck(JSON.parseObject(JSON.toJSONString(objectBody), PlantGeAck.class));
				break;
			}
			case 0x8003: { //补传分包请求
				t808Body = new EnReissueSubpackage(JSON.parseObject(JSON.toJSONString(objectBody), ReissueSubpackage.class));
				break;
			}
			case 0x8100: { //平台注册应答
				t808Body = new EnRegisterAck(JSON.parseObject(JSON.toJSONString(objectBody), RegisterAck.class));
				break;
			}
			case 0x8103: { //设置终端参数
				// Parameter setting is the first case that hands the protocol type to its encoder,
				// so the body layout can also vary with deviceType.
				t808Body = new EnSetParam11(JSON.parseObject(JSON.toJSONString(objectBody), SetParam11.class), deviceType);
				break;
			}
			case 0x8105: { //终端控制
				t808Body = new EnDeviceController(JSON.parseObject(JSON.toJSONString(objectBody), DeviceController.class));
				break;
			}
			case 0x8106: { //查询参数
				t808Body = new EnQueryParams(JSON.parseObject(JSON.toJSONString(objectBody), QueryParams.class));
				break;
			}
			case 0x8108: { //下发终端升级包
				t808Body = new EnDeviceUpload(JSON.parseObject(JSON.toJSONString(objectBody), DeviceUpload.class));
				break;
			}
			case 0x8202: { //临时位置跟踪控制(设置位置监控)
				t808Body = new EnInterimTrace(JSON.parseObject(JSON.toJSONString(objectBody), InterimTrace.class));
				break;
			}
			case 0x8203: { //人工确认报警消息
				t808Body = new EnAlarmAck(JSON.parseObject(JSON.toJSONString(objectBody), AlarmAck.class));
				break;
			}
			case 0x8300: { //下发文本信息
				t808Body = new EnSendTxt(JSON.parseObject(JSON.toJSONString(objectBody), SendTxt.class));
				break;
			}
			case 0x8301: { //事件设置
				t808Body = new EnSetEvent11(JSON.parseObject(JSON.toJSONString(objectBody), SetEvent11.class));
				break;
			}
			case 0x8302: { //提问下发
				t808Body = new EnSendQuiz(JSON.parseObject(JSON.toJSONString(objectBody), SendQuiz.class));
				break;
			}
			case 0x8303: { //信息点播菜单设置
				t808Body = new EnSetInfoMenu11(JSON.parseObject(JSON.toJSONString(objectBody), SetInfoMenu11.class));
				break;
			}
			case 0x8304: { //信息服务
				t808Body = new EnInfoMsg11(JSON.parseObject(JSON.toJSONString(objectBody), InfoMsg11.class));
				break;
			}
			case 0x8400: { //电话回拨
				t808Body = new EnCallBack(JSON.parseObject(JSON.toJSONString(objectBody), CallBack.class));
				break;
			}
			case 0x8401: { //设置电话本
				t808Body = new EnSetPhoneBook11(JSON.parseObject(JSON.toJSONString(objectBody), SetPhoneBook11.class));
				break;
			}
			case 0x8500: { // 车辆控制
				// Vehicle control is read into the 2019 domain class VehicleController19 even in
				// this encoder.
				t808Body = new EnVehicleController(JSON.parseObject(JSON.toJSONString(objectBody), VehicleController19.class));
				break;
			}
			case 0x8600: { // 设置圆形区域
				t808Body = new EnSetCircularArea11(JSON.parseObject(JSON.toJSONString(objectBody), SetCircularArea11.class));
				break;
			}
			case 0x8601: { // 删除圆形区域
				// All four delete commands (0x8601, 0x8603, 0x8605 and 0x8607) share DeleteArea
				// and EnDeleteArea; only the message id tells them apart.
				t808Body = new EnDeleteArea(JSON.parseObject(JSON.toJSONString(objectBody), DeleteArea.class));
				break;
			}
			case 0x8602: { // 设置方形区域
				t808Body = new EnSetRectangleArea11(JSON.parseObject(JSON.toJSONString(objectBody), SetRectangleArea11.class));
				break;
			}
			case 0x8603: { // 删除方形区域
				t808Body = new EnDeleteArea(JSON.parseObject(JSON.toJSONString(objectBody), DeleteArea.class));
				break;
			}
			case 0x8604: { // 设置多边形区域
				t808Body = new EnSetPolygonArea11(JSON.parseObject(JSON.toJSONString(objectBody), SetPolygonArea11.class));
				break;
			}
			case 0x8605: { // 删除多边形区域
				t808Body = new EnDeleteArea(JSON.parseObject(JSON.toJSONString(objectBody), DeleteArea.class));
				break;
			}
			case 0x8606: { // 设置路线
				t808Body = new EnSetLine11(JSON.parseObject(JSON.toJSONString(objectBody), SetLine11.class));
				break;
			}
			case 0x8607: { // 删除路线
				t808Body = new EnDeleteArea(JSON.parseObject(JSON.toJSONString(objectBody), DeleteArea.class));
				break;
			}
			case 0x8700: { // 行驶记录仪参数
				// 0x8700 and 0x8701 both read TravelRecordCm, but only 0x8700 also passes
				// deviceType to its encoder.
				t808Body = new EnTravelRecordcm(JSON.parseObject(JSON.toJSONString(objectBody), TravelRecordCm.class),deviceType);
				break;
			}
			case 0x8701:{
				t808Body = new EnTravelRecord(JSON.parseObject(JSON.toJSONString(objectBody), TravelRecordCm.class));
				break;
			}
			case 0x8800: { // 多媒体响应
				t808Body = new EnMultimediaAck11(JSON.parseObject(JSON.toJSONString(objectBody), MultimediaAck11.class));
				break;
			}
			case 0x8801: { // 拍照
				t808Body = new EnPhotograph(JSON.parseObject(JSON.toJSONString(objectBody), Photograph.class));
				break;
			}
			case 0x8802: { // 多媒体检索
				t808Body = new EnMultimediaSearch(JSON.parseObject(JSON.toJSONString(objectBody), MultimediaSearch.class));
				break;
			}
			case 0x8803: { // 多媒体上传
				t808Body = new EnMultimediaUpload(JSON.parseObject(JSON.toJSONString(objectBody), MultimediaUpload.class));
				break;
			}
			case 0x8804: { // 录音
				t808Body = new EnRecordCommand(JSON.parseObject(JSON.toJSONString(objectBody), RecordCommand.class));
				break;
			}
			case 0x8805: { // 单条上传
				t808Body = new EnOneMultimediaUp(JSON.parseObject(JSON.toJSONString(objectBody), OneMultimediaUp.class));
				break;
			}
			case 0x8900: { // 透传
				t808Body = new EnPenetrateDown11(JSON.parseObject(JSON.toJSONString(objectBody), PenetrateDown11.class));
				break;
			}
			case 0x8A00: {
				// Outbound counterpart to 0x0A00, which T808Decoder13 decodes with DeDeviceRsaKey.
				t808Body = new EnPlatformRsaKey(JSON.parseObject(JSON.toJSONString(objectBody), PlatformRsaKey.class));
				break;
			}
			case 0x9208:{//存储多媒体
				// The command is read into T9028MediaStorage and encoded by EnT9208MediaStorage
				// together with the protocol type.
				t808Body = new EnT9208MediaStorage(JSON.parseObject(JSON.toJSONString(objectBody), T9028MediaStorage.class),deviceType);
				break;
			}
			case 0x9218:
				//报警文件获取指令
				t808Body = new En0x9218(JSON.parseObject(JSON.toJSONString(objectBody),AlarmMedia9218.class));
				break;
			// Unknown ids return null at once, so they skip the shared return below.
			default:
				return null;
		}
		return t808Body;
	}

	
}
