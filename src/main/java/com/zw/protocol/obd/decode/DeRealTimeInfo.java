/*
 * Decodes a real-time report: the constructor reads the collect time and, for device types "100"
 * and "99", a message serial, then sends the rest of the buffer to one of two record loops. Each
 * loop reads one-byte record types while more than five bytes remain. Common OBD info and the 0x80
 * data flow go straight into the shared obdGpsInfo. Engine/position records each become a
 * T808GpsInfo in a list. That list and the serial are stored last. Each 0x01 or 0x80 record builds
 * a new list and passes it to the matching setter.
 */
package com.zw.protocol.obd.decode;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.device.t808.T808Status;
import com.zw.common.domain.obd.hangzhou.ObdGpsInfo;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.f3.ObdData;
import com.zw.common.domain.t808.body.f3.StreamObd;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathExtend;
import com.zw.protocol.obd.factory.DeObdHead;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 实时信息数据上报解码
 **/
public class DeRealTimeInfo extends AbstractDeCodeBody {

    /**
     * Shared result object; the helper methods write into it during construction, and getBody
     * returns it.
     */
    private final ObdGpsInfo obdGpsInfo = new ObdGpsInfo();

    public DeRealTimeInfo(ByteBuf buf, DeObdHead obdHead) {
        obdGpsInfo.setCollectTime(CoderUtil.getUtcDate(buf, 6));
        // Stays 0 for other device types until obdRealtimeData reads the serial from the first
        // record.
        int swift = 0;
        switch (obdHead.getDeviceType()) {
            case "100":
            case "99":
                swift = CoderUtil.getShort(buf);
                break;
        }
        // Only "100" uses the layout with a timestamp per record; every other type, including
        // "99", goes to obdRealtimeData.
        if (Objects.equals(obdHead.getDeviceType(),"100")) {
            hjRealtimeData(buf, swift);
            return;
        }
        obdRealtimeData(buf, obdHead, swift);
    }

    /**
     * In this layout each known record type is followed by a 6-byte UTC time, which is read only
     * to advance the buffer; positions are stamped with the message collect time instead.
     */
    private void hjRealtimeData(ByteBuf buf, int swift) {
        List<T808GpsInfo> swiftList = new ArrayList<>();
        // Up to five trailing bytes are never treated as a record.
        while (buf.readableBytes() > 5) {
            int signValueTwo = CoderUtil.getByte(buf);
            switch (signValueTwo) {
                case 0x01: {
                    CoderUtil.getUtcDate(buf, 6);
                    getObdInfo(buf);
                    break;
                }
                // These types share the engine-plus-position layout; getEngineDataFlow picks the
                // middle section from the type value.
                case 0x05:
                case 0x03:
                case 0x02: {
                    CoderUtil.getUtcDate(buf, 6);
                    obdGpsInfo.setLocation(true);
                    T808GpsInfo gpsInfo = getEngineDataFlow(buf, signValueTwo);
                    gpsInfo.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
                    gpsInfo.setProtocolType("100");
                    gpsInfo.setTime(obdGpsInfo.getCollectTime());
                    gpsInfo.setSwiftNumber(swift);
                    swiftList.add(gpsInfo);
                    break;
                }
                case 0x04: {
                    CoderUtil.getUtcDate(buf, 6);
                    // Type 0x04 carries 8 bytes after its time that are skipped without decoding.
                    buf.skipBytes(8);
                    break;
                }
                case 0x80: {
                    CoderUtil.getUtcDate(buf, 6);
                    getReissueDataFlow(buf);
                    break;
                }
                default: {
                    // An unknown type byte doubles as its own length: type 0x10 skips 16 bytes; if
                    // fewer remain, nothing is skipped and the next byte is read as a type.
                    if (buf.readableBytes() >= signValueTwo) {
                        buf.skipBytes(signValueTwo);
                    }
                }
            }
        }
        // Set even when no position record arrived, so the list may be empty.
        obdGpsInfo.setGpsInfos(swiftList);
        obdGpsInfo.setMsgSn(swift);
    }

    private void obdRealtimeData(ByteBuf buf, DeObdHead obdHead, int swift) {
        List<T808GpsInfo> swiftList = new ArrayList<>();
        // For "99" the serial was already read in the constructor; for other types it is taken
        // once, from the two bytes after the first record's type byte.
        boolean swiftRead = Objects.equals(obdHead.getDeviceType(), "99");
        while (buf.readableBytes() > 5) {
            int signValueTwo = CoderUtil.getByte(buf);
            if (!swiftRead) {
                swift = CoderUtil.getShort(buf);
                swiftRead = true;
            }
            if (Objects.equals(obdHead.getDeviceType(), "100")) {
                CoderUtil.getUtcDate(buf, 6);
            }
            switch (signValueTwo) {
                case 0x01: {
                    getObdInfo(buf);
                    break;
                }
                case 0x02: {
                    obdGpsInfo.setLocation(true);
                    T808GpsInfo gpsInfo = getEngineDataFlow(buf, signValueTwo);
                    gpsInfo.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
                    // Unlike the "100" path, the protocol type here is copied from the device
                    // type.
                    gpsInfo.setProtocolType(obdHead.getDeviceType());
                    gpsInfo.setTime(obdGpsInfo.getCollectTime());
                    gpsInfo.setSwiftNumber(swift);
                    swiftList.add(gpsInfo);
                    break;
                }
                case 0x80: {
                    getReissueDataFlow(buf);
                    break;
                }
            }
        }
        obdGpsInfo.setGpsInfos(swiftList);
        obdGpsInfo.setMsgSn(swift);
    }

    /**
     * 0x80 数据流
     */
    private void getReissueDataFlow(ByteBuf buf) {
        // Fixed layout of byte, byte, 4-byte int, byte, int, int, short (17 bytes). Scaling
        // examples: second byte 200 / 2.5 = 80.0; the offset byte 65 - 40 = 25.0; the final short
        // 9600 / 32 - 273 = 27.0.
        List<StreamObd> sign03 = new ArrayList<>();
        sign03.add(new StreamObd(61449, CoderUtil.getByte(buf)));
        sign03.add(new StreamObd(1301, MathExtend.divide(CoderUtil.getByte(buf), 2.5, 1)));
        long oilNum = CoderUtil.getInt(buf);
        // 0xFFFFFFFF 为无效值
        if (oilNum != 0xffffffffL) {
            // 累计油耗
            sign03.add(new StreamObd(1298, MathExtend.divide(oilNum, 2d, 1)));
        }
        sign03.add(new StreamObd(61450, CoderUtil.getByte(buf) * 1.0 - 40));
        // Two-decimal scaling, e.g. 12345 becomes 123.45.
        sign03.add(new StreamObd(61451, MathExtend.divide(CoderUtil.getInt(buf), 100d, 2)));
        sign03.add(new StreamObd(61452, CoderUtil.getInt(buf)));
        sign03.add(new StreamObd(61453, MathExtend.divide(CoderUtil.getShort(buf), 32d, 5) - 273));
        obdGpsInfo.setSign80(sign03);
    }

    /**
     * 发动机数据流及位置信息
     */
    private T808GpsInfo getEngineDataFlow(ByteBuf buf, int type) {
        // Reads a common prefix, a type-specific section, then state, longitude, latitude and
        // mileage. The prefix is short speed, byte, two offset bytes, short rotation, short. Speed
        // 12800 / 256 = 50.0. Rotation 8000 / 8 = 1000.0. Offset bytes subtract 125, e.g. 150
        // becomes 25.0. 65535 marks speed or rotation as absent: no stream entry, and no effect on
        // ACC.
        List<StreamObd> dataFlowList = new ArrayList<>();

        // 车速
        int speed = CoderUtil.getShort(buf);
        Double speedDouble = null;
        if (speed != 65535) {
            speedDouble = MathExtend.divide(speed, 256d, 3);
            dataFlowList.add(new StreamObd(779, speedDouble));
        }

        dataFlowList.add(new StreamObd(1602,
                MathExtend.divide(CoderUtil.getByte(buf), 2d, 2)));
        dataFlowList.add(new StreamObd(1601, CoderUtil.getByte(buf) * 1d - 125));
        dataFlowList.add(new StreamObd(61448, CoderUtil.getByte(buf) * 1d - 125));

        Double rotateDouble = null;
        // 发动机转速
        int rotate = CoderUtil.getShort(buf);
        if (rotate != 65535) {
            rotateDouble = MathExtend.divide(rotate, 8d, 3);
            dataFlowList.add(new StreamObd(768, rotateDouble));
        }
        dataFlowList.add(new StreamObd(61440,
                MathExtend.divide(CoderUtil.getShort(buf), 20d, 2)));

        // Type 0x02 reads 15 bytes here. Types 0x03 and 0x05 skip as many bytes as their type
        // value, then read 5 more, for 8 or 10 bytes. Any other type reads nothing.
        switch (type) {
            case 0x02:
                dataFlowList.add(new StreamObd(61441,
                        MathExtend.divide(CoderUtil.getShort(buf), 20d, 2) - 200));
                dataFlowList.add(new StreamObd(61442,
                        MathExtend.divide(CoderUtil.getShort(buf), 20d, 2) - 200));
                dataFlowList.add(new StreamObd(1577,
                        MathExtend.divide(CoderUtil.getByte(buf), 2.5, 1)));
                dataFlowList.add(new StreamObd(61443,
                        MathExtend.divide(CoderUtil.getShort(buf), 20d, 2)));
                dataFlowList.add(new StreamObd(61444,
                        MathExtend.divide(CoderUtil.getShort(buf), 32d, 5) - 273));
                dataFlowList.add(new StreamObd(61445,
                        MathExtend.divide(CoderUtil.getShort(buf), 32d, 5) - 273));
                dataFlowList.add(new StreamObd(61446,
                        MathExtend.divide(CoderUtil.getShort(buf), 10d, 1)));
                dataFlowList.add(new StreamObd(61447,
                        CoderUtil.getByte(buf) - 40));
                dataFlowList.add(new StreamObd(1037,
                        MathExtend.divide(CoderUtil.getByte(buf), 2.5, 2)));
                break;

            case 0x03:
            case 0x05:
                // 0x03 跳过 3 字节，0x05 跳过 5 字节
                buf.skipBytes(type);
                dataFlowList.add(new StreamObd(61443,
                        MathExtend.divide(CoderUtil.getShort(buf), 20d, 2)));
                dataFlowList.add(new StreamObd(61447,
                        CoderUtil.getByte(buf) - 40));
                buf.skipBytes(2);
                break;
            default:
                break;
        }

        // The tail is 13 bytes: one state byte, then 4-byte longitude, latitude and total mileage.
        int dataState = CoderUtil.getByte(buf);
        long lon = CoderUtil.getInt(buf);
        long lat = CoderUtil.getInt(buf);
        long totalMileage = CoderUtil.getInt(buf);
        Double totalMileageDouble = null;

        // Values of 10,000,000 or more count as absent; otherwise divided by 10, e.g. 123456
        // becomes 12345.6, and also reported as mileage attach info.
        if (totalMileage < 10000000) {
            totalMileageDouble = MathExtend.divide(totalMileage, 10d, 3);
            dataFlowList.add(new StreamObd(656, totalMileageDouble));
        }

        ObdData obd = new ObdData();
        obd.setStreamSum(dataFlowList.size());
        obd.setStreamList(dataFlowList);

        T808GpsInfo t808GpsInfo = new T808GpsInfo();
        t808GpsInfo.setObd(obd);

        T808Status status = new T808Status();
        // 设置acc状态
        if (speedDouble != null && speedDouble > 0 && speedDouble < 251) {
            status.setAcc(1);
        }
        if (rotateDouble != null && rotateDouble > 0 && rotateDouble < 8032) {
            status.setAcc(1);
        }
        // The helper's result for index 0 is inverted into the location flag, while those for
        // indexes 1 and 2 are copied into the latitude and longitude flags.
        status.setLocation(ConverUtil.binaryIntegerWithOne(dataState, 0) == 0 ? 1 : 0);
        status.setLatitude(ConverUtil.binaryIntegerWithOne(dataState, 1));
        status.setLongitude(ConverUtil.binaryIntegerWithOne(dataState, 2));
        t808GpsInfo.setStatus(status.getStatus());

        // 速度扩展信息
        if (speedDouble != null) {
            JSONObject speedJson = new JSONObject();
            speedJson.put("gpsAttachInfoID", 0x03);
            speedJson.put("gpsAttachInfoLen", 0x02);
            speedJson.put("speed", speedDouble);
            t808GpsInfo.getGpsAttachInfoList().add(speedJson);
            t808GpsInfo.setGrapherSpeed(speedDouble);
            t808GpsInfo.setSpeed(speedDouble);
        }

        // 里程扩展信息
        if (totalMileageDouble != null) {
            JSONObject mileage = new JSONObject();
            mileage.put("gpsAttachInfoID", 0x01);
            mileage.put("gpsAttachInfoLen", 0x04);
            mileage.put("mileage", totalMileageDouble);
            t808GpsInfo.getGpsAttachInfoList().add(mileage);
        }

        // After transformation, status masks 4 and 8 (bits 2 and 3) negate latitude and longitude
        // respectively.
        Double[] latlon = GpsDataTranslate.transform(lat, lon);
        t808GpsInfo.setLatitude(latlon[0]);
        t808GpsInfo.setLongitude(latlon[1]);
        if ((t808GpsInfo.getStatus() & (int) (Math.pow(2, 2))) != 0) {
            t808GpsInfo.setLatitude(-t808GpsInfo.getLatitude());
        }

        if ((t808GpsInfo.getStatus() & (int) (Math.pow(2, 3))) != 0) {
            t808GpsInfo.setLongitude(-t808GpsInfo.getLongitude());
        }

        // Original coordinates are the raw integers divided by one million, e.g. 120123456 gives
        // 120.123456, without transformation or sign flags.
        t808GpsInfo.setOriginalLongitude(MathExtend.divide(lon, 1000000d, 6));
        t808GpsInfo.setOriginalLatitude(MathExtend.divide(lat, 1000000d, 6));
        return t808GpsInfo;
    }

    /**
     * obd公共信息
     */
    private void getObdInfo(ByteBuf buf) {
        // Fixed part is 96 bytes: two bytes, two shorts, GBK strings of 17, 18, 18 and 36 bytes,
        // and a count byte. Then come four bytes per code, so 3 codes make 108 bytes.
        List<StreamObd> sign01 = new ArrayList<>();
        sign01.add(new StreamObd(61454, CoderUtil.getByte(buf)));
        int isHas = CoderUtil.getByte(buf);
        // A raw 0 is reported as 1 and any other value as 0.
        sign01.add(new StreamObd(1586, isHas == 0 ? 1 : 0));
        sign01.add(new StreamObd(61455, CoderUtil.getShort(buf)));
        sign01.add(new StreamObd(61456, CoderUtil.getShort(buf)));
        sign01.add(new StreamObd(1792, CoderUtil.getGBKString(buf, 17)));
        sign01.add(new StreamObd(61457, CoderUtil.getGBKString(buf, 18)));
        sign01.add(new StreamObd(61458, CoderUtil.getGBKString(buf, 18)));
        sign01.add(new StreamObd(61459, CoderUtil.getGBKString(buf, 36)));
        int failureNum = CoderUtil.getByte(buf);
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < failureNum; i++) {
            failures.add(CoderUtil.getGBKString(buf, 4));
        }
        // All codes go into one entry; a zero count stores an empty list.
        sign01.add(new StreamObd(61460, failures));
        obdGpsInfo.setSign01(sign01);
    }

    @Override
    public T808MsgBody getBody() {
        return obdGpsInfo;
    }
}
