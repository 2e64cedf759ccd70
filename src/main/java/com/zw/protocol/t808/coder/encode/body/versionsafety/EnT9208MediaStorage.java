/*
 * Encodes a T9028MediaStorage as an alarm attachment upload command whose layout depends on the
 * protocol type given at construction. getBuf picks one of five private builders. Each builder
 * first calls getBaseBuf, then appends its own alarm-sign fields and the alarm number via
 * GBKStringToBytesByLen with length 32. The four named types end with sixteen zero bytes, and any
 * other type ends with the bytes from getKeep.
 */
package com.zw.protocol.t808.coder.encode.body.versionsafety;

import com.zw.common.domain.t808.adas.T9028MediaStorage;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 报警附件上传指令
 */
public class EnT9208MediaStorage extends T808EnCodeBody {
	T9028MediaStorage ms;
	/**
	 * Chooses the layout. A null value makes the switch in getBuf throw NullPointerException.
	 */
	JttProtocolTypeEnum deviceType;

	public EnT9208MediaStorage(T9028MediaStorage ms, JttProtocolTypeEnum deviceType) {
		this.ms = ms;
		this.deviceType = deviceType;
	}

	@Override
	public ByteBuf getBuf() {
		ByteBuf body = Unpooled.buffer();
		switch (deviceType) {
		case ZHONG_WEI_2019:
			getZhongWeiBody(body);
			break;
		case HEI_LONG_JIANG_2019:
			getHeiLongJiangBody(body);
			break;
		case GUANG_DONG_2019:
			getGuangzhouBody(body);
			break;
		case SI_CHUAN_2019:
			getSiChuanBody(body);
			break;
		default:
			getDefaultBody(body);
		}
		return body;
	}

	/**
	 * Writes the alarm id through stringToBcd with length 30, then the serial number before the
	 * count, with no reserve field.
	 */
	private void getHeiLongJiangBody(ByteBuf body) {
		getBaseBuf(body);
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getId(), 30));
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getTime(), 6));
		body.writeByte(ms.getAlarmSign().getSerialNumber());
		body.writeByte(ms.getAlarmSign().getCount());
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmNumer(), 32));
		body.writeBytes(new byte[16]);
	}

	/**
	 * The only variant that writes a two-byte alarm type after the id and puts the count before
	 * the serial number.
	 */
	private void getZhongWeiBody(ByteBuf body) {
		getBaseBuf(body);
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getId(), 10));
		body.writeShort(ms.getAlarmSign().getAlarmType());
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getTime(), 6));
		body.writeByte(ms.getAlarmSign().getCount());
		body.writeByte(ms.getAlarmSign().getSerialNumber());
		body.writeByte(ms.getAlarmSign().getReserve());
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmNumer(), 32));
		body.writeBytes(new byte[16]);
	}

	/**
	 * Matches getSiChuanBody except that the reserve value is written as two bytes rather than
	 * one.
	 */
	private void getGuangzhouBody(ByteBuf body) {
		getBaseBuf(body);
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmSign().getId(), 30));
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getTime(), 6));
		body.writeByte(ms.getAlarmSign().getSerialNumber());
		body.writeByte(ms.getAlarmSign().getCount());
		body.writeShort(ms.getAlarmSign().getReserve());
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmNumer(), 32));
		body.writeBytes(new byte[16]);
	}

	private void getSiChuanBody(ByteBuf body) {
		getBaseBuf(body);
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmSign().getId(), 30));
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getTime(), 6));
		body.writeByte(ms.getAlarmSign().getSerialNumber());
		body.writeByte(ms.getAlarmSign().getCount());
		body.writeByte(ms.getAlarmSign().getReserve());
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmNumer(), 32));
		body.writeBytes(new byte[16]);
	}

	/**
	 * Writes the id via ASCIIToBytesByLen with length 7 and the time through stringToBcd without a
	 * length, and ends with getKeep in place of sixteen zero bytes.
	 */
	private void getDefaultBody(ByteBuf body) {
		getBaseBuf(body);
		body.writeBytes(CoderUtil.ASCIIToBytesByLen(ms.getAlarmSign().getId(), 7));
		body.writeBytes(CoderUtil.stringToBcd(ms.getAlarmSign().getTime()));
		body.writeByte(ms.getAlarmSign().getSerialNumber());
		body.writeByte(ms.getAlarmSign().getCount());
		body.writeByte(ms.getAlarmSign().getReserve());
		body.writeBytes(CoderUtil.GBKStringToBytesByLen(ms.getAlarmNumer(), 32));
		body.writeBytes(ms.getKeep());
	}

	/**
	 * Writes the prefix shared by every variant: a one-byte address length, the address, then the
	 * TCP and UDP ports as two-byte big-endian values. A 20-byte address makes this 1 + 20 + 2 + 2
	 * = 25 bytes.
	 */
	private void getBaseBuf(ByteBuf body) {
		byte[] ipurl = CoderUtil.GBKStringToBytes(ms.getFtpUrl());
		body.writeByte(ipurl.length);
		body.writeBytes(ipurl);
		body.writeShort(ms.getTcpPort());
		body.writeShort(ms.getUdpPort());
	}
}
