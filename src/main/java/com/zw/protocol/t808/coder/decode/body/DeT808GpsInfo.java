/*
 * Decodes a 0x0200 location body into a T808GpsInfo. The constructor reads the fixed 28-byte block
 * of alarm, status, coordinates, altitude, speed, direction and BCD time, and applies hemisphere
 * signs from the status bits. It then reads ID/length/value attachment items until the given end
 * index, and setAttachInfo turns each known item into a JSON entry in the attachment list. The raw
 * bytes are kept as well: either the array the caller passed or a copy of everything this
 * constructor read.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.MathUtil;
import com.zw.common.utils.SignalTypeEnum;

import io.netty.buffer.ByteBuf;

/**
 * 位置信息汇报 0x0200 消息体解析
 * 位置基本信息(28字节) + 位置附加信息项列表(ID/长度/值)
 */
public class DeT808GpsInfo extends AbstractDeCodeBody {

    private final T808GpsInfo gpsInfo = new T808GpsInfo();

    /**
     * @param in            数据
     * @param length        位置数据结束的读索引(附加信息读到此处为止)
     * @param protocolType  协议类型
     * @param originalBytes 原始位置数据，为空时从数据中截取
     */
    public DeT808GpsInfo(ByteBuf in, int length, JttProtocolTypeEnum protocolType, byte[] originalBytes) {
        // Remembered so that the raw bytes can be copied afterwards when the caller passes none.
        int start = in.readerIndex();
        // 报警标志、状态
        gpsInfo.setAlarm(CoderUtil.getInt(in));
        gpsInfo.setStatus(CoderUtil.getInt(in));
        // 纬度、经度(以度为单位的值乘以10的6次方)
        Long latitude = CoderUtil.getInt(in);
        Long longitude = CoderUtil.getInt(in);
        // The transformed pair is used with index 0 as latitude and index 1 as longitude.
        Double[] array = GpsDataTranslate.transform(latitude, longitude);
        gpsInfo.setLatitude(array[0]);
        gpsInfo.setLongitude(array[1]);
        // 南纬
        if ((gpsInfo.getStatus() & (1 << 2)) != 0) {
            gpsInfo.setLatitude(-gpsInfo.getLatitude());
        }
        // 西经
        if ((gpsInfo.getStatus() & (1 << 3)) != 0) {
            gpsInfo.setLongitude(-gpsInfo.getLongitude());
        }
        // The original coordinates are the raw values divided by 1,000,000 and stay unsigned; for
        // example 39908722 gives 39.908722 whatever the hemisphere bits are.
        gpsInfo.setOriginalLatitude(MathUtil.formatLatLonDouble((double) latitude.longValue() / 1000000));
        gpsInfo.setOriginalLongitude(MathUtil.formatLatLonDouble((double) longitude.longValue() / 1000000));
        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
        gpsInfo.setSignalType(SignalTypeEnum.signalGps.getValue());
        // 高程、速度(1/10km/h)、方向
        gpsInfo.setAltitude(CoderUtil.getShort(in));
        // The raw value is in tenths of km/h, so 605 becomes 60.5.
        gpsInfo.setSpeed(MathUtil.formatDouble((double) CoderUtil.getShort(in) / 10, 2));
        gpsInfo.setDirection(CoderUtil.getShort(in));
        // 时间 BCD[6] YY-MM-DD-hh-mm-ss
        gpsInfo.setTime(CoderUtil.getBCDDate(in, 6));
        // The upload time is the server's current time, not the device time read just above.
        gpsInfo.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
        // 位置附加信息项
        while (in.readerIndex() < length && in.readableBytes() >= 2) {
            int id = CoderUtil.getByte(in);
            int len = CoderUtil.getByte(in);
            // An item that claims more bytes than remain ends the loop, and the partial item is
            // ignored.
            if (len > in.readableBytes()) {
                break;
            }
            // readSlice advances the reader by len even when setAttachInfo returns early, so short
            // or unknown items are still skipped cleanly.
            setAttachInfo(id, len, in.readSlice(len));
        }
        if (originalBytes == null) {
            originalBytes = new byte[in.readerIndex() - start];
            // getBytes copies by absolute index and does not move readerIndex.
            in.getBytes(start, originalBytes);
        }
        gpsInfo.setOriginal(originalBytes);
    }

    /**
     * 解析标准附加信息，未知的按长度跳过
     */
    private void setAttachInfo(int id, int len, ByteBuf item) {
        // The entry is added to the list only when the switch breaks; every early return leaves
        // the item out.
        JSONObject info = new JSONObject();
        info.put("gpsAttachInfoID", id);
        info.put("gpsAttachInfoLen", len);
        switch (id) {
            case 0x01:
                // 里程 1/10km
                if (len < 4) {
                    // An item shorter than its fixed size is dropped rather than read past its
                    // slice.
                    return;
                }
                info.put("mileage", MathUtil.formatDouble((double) CoderUtil.getInt(item) / 10, 1));
                break;
            case 0x02:
                // 油量 1/10L
                if (len < 2) {
                    return;
                }
                info.put("oilMass", MathUtil.formatDouble((double) CoderUtil.getShort(item) / 10, 1));
                break;
            case 0x03:
                // 行驶记录功能获取的速度 1/10km/h
                if (len < 2) {
                    return;
                }
                double speed = MathUtil.formatDouble((double) CoderUtil.getShort(item) / 10, 1);
                info.put("speed", speed);
                gpsInfo.setGrapherSpeed(speed);
                break;
            case 0x04:
                // 需要人工确认报警事件的ID
                if (len < 2) {
                    return;
                }
                info.put("alarmEventID", CoderUtil.getShort(item));
                break;
            case 0x05:
                // 胎压 单位Pa
                int[] tyres = new int[len];
                for (int i = 0; i < len; i++) {
                    tyres[i] = CoderUtil.getByte(item);
                }
                info.put("tyrePressure", tyres);
                break;
            case 0x06:
                // 车厢温度 摄氏度(有符号)
                if (len < 2) {
                    return;
                }
                // Netty's readShort is signed, so the bytes FF F6 give -10.
                info.put("temperature", (int) item.readShort());
                break;
            case 0x11:
                // 超速报警附加信息
                if (len < 1) {
                    return;
                }
                info.put("positionType", CoderUtil.getByte(item));
                // The area ID is read only when at least four bytes follow the position type.
                if (item.readableBytes() >= 4) {
                    info.put("areaID", CoderUtil.getInt(item));
                }
                break;
            case 0x12:
                // 进出区域/路线报警附加信息
                if (len < 6) {
                    return;
                }
                info.put("positionType", CoderUtil.getByte(item));
                info.put("areaID", CoderUtil.getInt(item));
                info.put("direction", CoderUtil.getByte(item));
                break;
            case 0x13:
                // 路段行驶时间不足/过长报警附加信息
                if (len < 7) {
                    return;
                }
                info.put("lineID", CoderUtil.getInt(item));
                info.put("driveTime", CoderUtil.getShort(item));
                info.put("result", CoderUtil.getByte(item));
                break;
            case 0x25:
                // 扩展车辆信号状态位
                if (len < 4) {
                    return;
                }
                info.put("signalStatus", CoderUtil.getInt(item));
                break;
            case 0x2A:
                // IO状态位
                if (len < 2) {
                    return;
                }
                info.put("ioStatus", CoderUtil.getShort(item));
                break;
            case 0x2B:
                // 模拟量 bit0-15:AD0 bit16-31:AD1
                if (len < 4) {
                    return;
                }
                // For example, 0x00640032 gives AD0 = 0x32 (50) and AD1 = 0x64 (100).
                long analog = CoderUtil.getInt(item);
                info.put("analogAD0", analog & 0xFFFF);
                info.put("analogAD1", (analog >> 16) & 0xFFFF);
                break;
            case 0x30:
                // 无线通信网络信号强度
                if (len < 1) {
                    return;
                }
                int signalStrength = CoderUtil.getByte(item);
                info.put("signalStrength", signalStrength);
                // Also copied to the top-level signal strength, in the same way item 0x03 sets the
                // grapher speed.
                gpsInfo.setSignalStrength(signalStrength);
                break;
            case 0x31:
                // GNSS定位卫星数
                if (len < 1) {
                    return;
                }
                info.put("gnssNumber", CoderUtil.getByte(item));
                break;
            default:
                // 未解析的附加信息，按长度跳过
                return;
        }
        // Entries are added in the order the items appear in the body.
        gpsInfo.getGpsAttachInfoList().add(info);
    }

    @Override
    public T808MsgBody getBody() {
        return gpsInfo;
    }
}
