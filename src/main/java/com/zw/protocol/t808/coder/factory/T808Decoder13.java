/*
 * Chooses the decoder object for the body of an incoming T808 message, based on the message id,
 * the body length from the already decoded head, and the protocol type. getBodyById tries several
 * sources in a fixed order and returns the first that gives a result. That order is: an empty-body
 * shortcut, the shared T808CommonCoder lookup, the 2019 tables (only for types flagged as 2019),
 * the driver-identity table for four regional types, and finally the 2013 switch. Each chosen
 * decoder is built on the same ByteBuf, so only one of them may read the body. Unknown ids end as
 * DeNobodyMsg rather than null.
 */
package com.zw.protocol.t808.coder.factory;

import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.protocol.t808.decode.DeCodeHead;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.JttProtocolTypeEnumUtil;
import com.zw.handle.DeviceManager;
import com.zw.protocol.t808.coder.decode.body.DeAnswer;
import com.zw.protocol.t808.coder.decode.body.DeAttrAck;
import com.zw.protocol.t808.coder.decode.body.DeAuth;
import com.zw.protocol.t808.coder.decode.body.DeBatchGpsInfo;
import com.zw.protocol.t808.coder.decode.body.DeCameraAck;
import com.zw.protocol.t808.coder.decode.body.DeCanDataUpload;
import com.zw.protocol.t808.coder.decode.body.DeCertRequest;
import com.zw.protocol.t808.coder.decode.body.DeClientGeAck;
import com.zw.protocol.t808.coder.decode.body.DeCompress;
import com.zw.protocol.t808.coder.decode.body.DeDeviceGeAck;
import com.zw.protocol.t808.coder.decode.body.DeDeviceRsaKey;
import com.zw.protocol.t808.coder.decode.body.DeDriverUpdate;
import com.zw.protocol.t808.coder.decode.body.DeEawb;
import com.zw.protocol.t808.coder.decode.body.DeGpsInfoAck;
import com.zw.protocol.t808.coder.decode.body.DeInfoManager;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaData;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaEvent;
import com.zw.protocol.t808.coder.decode.body.DeMultimediaSearchAck;
import com.zw.protocol.t808.coder.decode.body.DeNobodyMsg;
import com.zw.protocol.t808.coder.decode.body.DeParamAck;
import com.zw.protocol.t808.coder.decode.body.DeRegister;
import com.zw.protocol.t808.coder.decode.body.DeRegisterAckTransponder;
import com.zw.protocol.t808.coder.decode.body.DeReport;
import com.zw.protocol.t808.coder.decode.body.DeT808GpsInfo;
import com.zw.protocol.t808.coder.decode.body.DeUploadAck;
import com.zw.protocol.t808.coder.decode.body.DeVehicleControlAck;
import com.zw.protocol.t808.coder.decode.body.version.DeDriverInfo13;
import com.zw.protocol.t808.coder.decode.body.version.DeDriverRecordUpload13;
import com.zw.protocol.t808.coder.decode.body.version.DePenetrateUp13;
import com.zw.protocol.t808.coder.decode.body.version11.hunan.De0E22;
import com.zw.protocol.t808.coder.decode.body.version19.DeAreaOrline;
import com.zw.protocol.t808.coder.decode.body.version19.DeAttrAck19;
import com.zw.protocol.t808.coder.decode.body.version19.DeAuth19;
import com.zw.protocol.t808.coder.decode.body.version19.DeDriverInfo19;
import com.zw.protocol.t808.coder.decode.body.version19.DeRegister19;
import com.zw.protocol.t808.coder.decode.body.version19.DeReissueSubpackage;
import com.zw.protocol.t808.coder.decode.body.version19.DeUploadZhongWei2019Ack;
import com.zw.protocol.t808.coder.decode.body.version19.beijing.DeAlarmFileResult;
import com.zw.protocol.t808.coder.decode.body.version19.beijing.DeAlarmFileRsp;
import com.zw.protocol.t808.coder.decode.body.version19.beijing.DeAlarmFileUpload;
import com.zw.protocol.t808.coder.decode.body.version19.beijing.DeDriverInfoBJ;
import com.zw.protocol.t808.coder.decode.body.version19.beijing.DeIdPhotoReq;
import com.zw.protocol.t808.coder.decode.body.version19.guangzhou.DeUpgradeProgress;
import com.zw.protocol.t808.coder.decode.body.version19.heilongjiang.DeDeviceRepair;
import com.zw.protocol.t808.coder.decode.body.version19.heilongjiang.DeDriverComparisonResults;
import com.zw.protocol.t808.coder.decode.body.version19.heilongjiang.DePlatformInspection;
import com.zw.protocol.t808.coder.decode.body.versionsafety.DeIdentityAck;
import com.zw.protocol.t808.coder.decode.body.versionsafety.DeIdentityDiscern;
import com.zw.protocol.t808.coder.decode.body.versionsafety.DeIdentityFindAck;

import io.netty.buffer.ByteBuf;

/**
 * Only the body lookup is specialised here; the constructor passes both arguments unchanged to
 * T808MsgDecoder.
 */
public class T808Decoder13 extends T808MsgDecoder {

	public T808Decoder13(DeviceManager deviceManager, JttProtocolTypeEnum protocolType) {
		super(deviceManager, protocolType);
	}

	/**
	 * Never returns null: every branch either returns a non-null decoder or falls through to the
	 * final switch, whose default creates a DeNobodyMsg. Earlier stages shadow later ones, so an
	 * id that T808CommonCoder or a 2019 table recognises never reaches the 2013 switch below for
	 * that protocol type.
	 */
	@Override
	protected AbstractDeCodeBody getBodyById(int msgId, ByteBuf buffer, DeCodeHead head, byte[] b,
			JttProtocolTypeEnum protocolTypeEnum) {
		int bodySize = head.getBodySize();
		// An empty body is answered before any decoder is built, so no constructor below is handed
		// a buffer with nothing to read.
		if (bodySize == 0) {
			return new DeNobodyMsg();
		}
		AbstractDeCodeBody deCodeBody = T808CommonCoder.getCommonDecoder(msgId, buffer, protocolTypeEnum);
		if (deCodeBody != null) {
			return deCodeBody;
		}
		// For protocol types without the 2019 flag, deCodeBody is still null from the failed
		// common lookup, so the null check below lets control go on to the driver-identity table.
		if (JttProtocolTypeEnumUtil.isCheckVersion2019ByType(protocolTypeEnum)) {
			deCodeBody = getT808VersionBy2019(msgId, buffer, bodySize, protocolTypeEnum);
		}
		if (deCodeBody != null) {
			return deCodeBody;
		}
		
		// 驾驶员身份认证
		deCodeBody = driverCertification(msgId,buffer,protocolTypeEnum);
		if (deCodeBody != null) {
			return deCodeBody;
		}
		
		// Fallback table for the 2013 body layouts; ids such as 0x0100, 0x0102, 0x0107 and 0x0702
		// reach it only when the 2019 tables above were skipped or gave nothing.
		switch (msgId) {
		 
			case 0x0001: {
				deCodeBody = new DeDeviceGeAck(buffer);
				break;
			}
			case 0x0107: {
				deCodeBody = new DeAttrAck(buffer);
				break;
			}
			case 0x0108: {
				deCodeBody = new DeUploadAck(buffer);
				break;
			}
			case 0x0100: {
				deCodeBody = new DeRegister(buffer, bodySize);
				break;
			}
			case 0x8100: {
				deCodeBody = new DeRegisterAckTransponder(buffer, bodySize);
				break;
			}
			case 0x8001: {
				deCodeBody = new DeClientGeAck(buffer);
				break;
			}
			case 0x0102: {
				deCodeBody = new DeAuth(buffer, bodySize);
				break;
			}
			case 0x0104: {
				deCodeBody = new DeParamAck(buffer, bodySize, protocolTypeEnum);
				break;
			}
			case 0x0200: {
				// The second argument is an absolute end index, not a length; for example, a
				// reader index of 13 and a body size of 28 give 41 as the position where this body
				// stops.
				deCodeBody = new DeT808GpsInfo(buffer, buffer.readerIndex() + bodySize, protocolTypeEnum, b);
				break;
			}
			case 0x0704:{
				deCodeBody = new DeBatchGpsInfo(buffer,protocolTypeEnum);
				break;
			}

			case 0x0201: {
				// Same end-index arithmetic as 0x0200: the current reader position plus the body
				// size from the head.
				deCodeBody = new DeGpsInfoAck(buffer, buffer.readerIndex() + bodySize, protocolTypeEnum);
				break;
			}
			case 0x0301:{
				deCodeBody = new DeReport(buffer);
				break;
			}
			case 0x0701:{
				deCodeBody = new DeEawb(buffer,bodySize);
				break;
			}
			case 0x0702:{
				// Non-2019 driver information uses the 2013 decoder; the 2019 path builds
				// DeDriverInfo19 or DeDriverInfoBJ for the same id.
				deCodeBody = new DeDriverInfo13(buffer);
				break;
			}
			case 0x0302: {
				deCodeBody = new DeAnswer(buffer);
				break;
			}
			case 0x0303: {
				deCodeBody = new DeInfoManager(buffer);
				break;
			}
			case 0x0500:{
				deCodeBody = new DeVehicleControlAck(buffer,bodySize,protocolTypeEnum);
				break;
			}
			case 0x0700:{
				deCodeBody = new DeDriverRecordUpload13(buffer);
				break;
			}
			case 0x0705:{
				deCodeBody = new DeCanDataUpload(buffer);
				break;
			}
			case 0x0800:{
				deCodeBody = new DeMultimediaEvent(buffer);
				break;
			}
			case 0x0801:{
				deCodeBody = new DeMultimediaData(buffer,protocolTypeEnum);
				break;
			}
			case 0x0802:{
				deCodeBody = new DeMultimediaSearchAck(buffer,protocolTypeEnum);
				break;
			}
			case 0x0805:{
				deCodeBody = new DeCameraAck(buffer);
				break;
			}
			case 0x0900:{
				deCodeBody = new DePenetrateUp13(buffer,protocolTypeEnum);
				break;
			}
			case 0x0901:{
				deCodeBody = new DeCompress(buffer,bodySize);
				break;
			}
			case 0x0A00:{
				deCodeBody = new DeDeviceRsaKey(buffer,bodySize);
				break;
			}
			case 0x0F01:{
				deCodeBody = new DeDriverUpdate(buffer);
				break;
			}
			case 0x1FC4:{
				deCodeBody = new DeUpgradeProgress(buffer);
				break;
			}
			// Any id not listed, including ones meant only for other regional tables, gets an
			// empty body instead of a failure.
			default:{
				deCodeBody = new DeNobodyMsg();
				break;
			}
		}
		return deCodeBody;
	}
	/**
	 * Works in two stages: first ids whose 2019 layout is shared by every 2019 type, then a
	 * per-region table chosen by protocolTypeEnum. Returns null when neither stage knows the id,
	 * so the caller can go on to its other lookups.
	 */
	private AbstractDeCodeBody getT808VersionBy2019(int msgId, ByteBuf buffer, int bodySize,JttProtocolTypeEnum protocolTypeEnum) {
		AbstractDeCodeBody t808Body = null;
		switch (msgId) {
			case 0x0005:{
 				t808Body = new DeReissueSubpackage(buffer);
				break;
			}
			case 0x0100:{
 				t808Body = new DeRegister19(buffer,bodySize);
				break;
			}
			case 0x0102:{
 				t808Body = new DeAuth19(buffer, bodySize);
				break;
			}
			case 0x0107:{
 				t808Body = new DeAttrAck19(buffer);
				break;
			}
			case 0x0608:{
 				t808Body = new DeAreaOrline(buffer);
				break;
			}
			case 0x0702:{
				// 0x0702 is the only shared id whose decoder also depends on the region:
				// BEI_JIN_2019 gets its own driver-info layout.
				if(protocolTypeEnum==JttProtocolTypeEnum.BEI_JIN_2019){
					t808Body = new DeDriverInfoBJ(buffer);
				}else{
					t808Body = new DeDriverInfo19(buffer);
				}

				break;
			}
			default:
		}

		// A hit in the shared table returns at once, so a regional table can't override ids
		// 0x0005, 0x0100, 0x0102, 0x0107, 0x0608 or 0x0702.
		if(t808Body!=null){
			return t808Body;
		}

		// Only three 2019 types have a regional table; any other type leaves t808Body null at this
		// point.
		switch (protocolTypeEnum) {
			case ZHONG_WEI_2019:{
				t808Body = getT808VersionBy2019ZhongWei(msgId, buffer);
				break;
			}
			case BEI_JIN_2019:{
				t808Body = getT808VersionBy2019BeiJing(msgId, buffer);
				break;
			}
			case HEI_LONG_JIANG_2019:{
				t808Body = getT808VersionBy2019HeiLongJiang(msgId, buffer, bodySize);
				break;
			}
			default:
		}
		return t808Body;
	}

	/**
	 * Gives ZHONG_WEI_2019 its own 0x0108 decoder; without it, that id would fall to DeUploadAck
	 * in the 2013 switch.
	 */
	private AbstractDeCodeBody getT808VersionBy2019ZhongWei(int msgId, ByteBuf buffer) {
		AbstractDeCodeBody t808Body = null;
		switch (msgId) {
			case 0x0108:{
				t808Body = new DeUploadZhongWei2019Ack(buffer);
				break;
			}
			default:
		}
		return t808Body;
	}

	/**
	 * Beijing 2019 ids in the 0x15xx range; returns null for all others.
	 */
	private AbstractDeCodeBody getT808VersionBy2019BeiJing(int msgId, ByteBuf buffer) {
		AbstractDeCodeBody t808Body = null;
		switch (msgId) {
			case 0x1501: //交换认证申请
			{

				t808Body = new DeCertRequest(buffer);
				break;
			}
			case 0x1502:{
 				t808Body = new DeAlarmFileRsp(buffer);
				break;
			}
            case 0x1503:{
 				t808Body = new DeAlarmFileResult(buffer);
				break;
			}
			case 0x1504:{
 				t808Body = new DeAlarmFileUpload(buffer);
				break;
			}
			case 0x1505:{
 				// 0x1505 reuses DeUploadAck, the same decoder the 2013 switch uses for 0x0108.
 				t808Body = new DeUploadAck(buffer);
				break;
			}
			case 0x1507:{
 				t808Body = new DeIdPhotoReq(buffer);
				break;
			}
			default:
		}
		return t808Body;
	}

	/**
	 * The only regional table that also gets bodySize, which it passes on to the platform
	 * inspection decoder.
	 */
	private AbstractDeCodeBody getT808VersionBy2019HeiLongJiang(int msgId, ByteBuf buffer, int bodySize) {
		AbstractDeCodeBody t808Body = null;
		switch (msgId) {
			case 0x0706:{
				// 驾驶员身份比对结果
				t808Body = new DeDriverComparisonResults(buffer);
				break;
			}
			case 0x0710:{
				// 装置修复应答
				t808Body = new DeDeviceRepair(buffer);
				break;
			}
			case 0x0720:{
				// 平台检验应答
				t808Body = new DePlatformInspection(buffer,bodySize);
				break;
			}
			default:
		}
		return t808Body;
	}
	/**
	 * Applies only to JI_LIN_2013, JIANG_SU_2013, SHAN_DONG_2019 and HU_NAN_2013; every other
	 * protocol type, and any id outside 0x0E10, 0x0E11, 0x0E12, 0x0E21 and 0x0E22, returns null.
	 */
	private AbstractDeCodeBody driverCertification(int msgId,ByteBuf buffer, JttProtocolTypeEnum protocolTypeEnum) {
		AbstractDeCodeBody t808Body = null;
		switch (protocolTypeEnum) {
			case JI_LIN_2013:
			case JIANG_SU_2013:
			case SHAN_DONG_2019:
			case HU_NAN_2013:
				switch (msgId) {
					case 0x0E10:{
						// 驾驶员身份辨识
						t808Body = new DeIdentityDiscern(buffer,protocolTypeEnum);
						break;
					}
					// The result (0x0E11) and its acknowledgement (0x0E21) share one decoder
					// class, and both are given the protocol type.
					case 0x0E11: // 身份辨识结果
					case 0x0E21:{ // 身份辨识结果应答
						t808Body = new DeIdentityAck(buffer,protocolTypeEnum);
						break;
					}
					case 0x0E12:{ // 身份信息查询应答
						t808Body = new DeIdentityFindAck(buffer);
						break;
					}
					case 0x0E22:{
						// 驾驶员换班信息
						t808Body = new De0E22(buffer);
						break;
					}
				}
			default:
		}
		return t808Body;
	}
	

}
