/*
 * Decodes one driving-recorder frame from a Netty buffer into a DriverRecord, and does all of it
 * during construction. The constructor reads a two-byte tag and a command byte, and the tag picks
 * the layout: 0x557A goes to decode2012Data, 0x5576 to decode2021WlanData and 0x5778 to
 * decode2021BluetoothData. Each of these switches on the command byte, and for WLAN log entries
 * also on the SW byte, then stores a JSONObject as the record's data. The decoders share the
 * record field and read CW, SW and Len back from it, so those values must be stored before each
 * decoder runs, and one further byte is read as the check code after it returns.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.DriverRecord;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.MathExtend;

import io.netty.buffer.ByteBuf;

/**
 * Has no parsing API beyond the constructor, so each instance decodes exactly one frame, starting
 * from the buffer's current reader index.
 */
public class DeDriverRecord  {

    /**
     * Filled in place by the constructor and the decode methods, which read CW, SW and Len back
     * from it to choose their branch and their record counts.
     */
    private final DriverRecord record = new DriverRecord();

    /**
     * Returns the record built during construction; every call returns the same instance, so a
     * change made by one caller is seen by later callers.
     */
    public DriverRecord getRecord() {
        return record;
    }

    /**
     * Reads from the buffer's current reader index and advances it. The tag and command word are
     * stored before the switch because the decode methods look up CW from the record. For a tag
     * that no case matches, only the check-code byte is read after the command word, and data
     * stays unset.
     */
    public DeDriverRecord(ByteBuf in) {

        Integer tag = CoderUtil.getShort(in);
        record.setTag(tag);
        Integer cw = CoderUtil.getByte(in);
        record.setCW(cw);

        switch (tag) {
            // In the 2021 WLAN layout, SW comes before the length, the opposite order from the
            // 0x557A case, where the length comes first.
            case 0x5576:
                record.setSW(CoderUtil.getByte(in));
                record.setLen(CoderUtil.getShort(in));
                decode2021WlanData(in);
                // Jumps to the last readable byte whatever the decoder consumed, so the check-code
                // read below takes the buffer's final byte; with 9 bytes left, for example, it
                // skips 8.
                in.skipBytes(in.readableBytes() - 1);
                break;
            // In the 2012 layout, the length comes before a reserved byte, and it must be stored
            // first because decode2012Data derives its record counts from it.
            case 0x557A:
                record.setLen(CoderUtil.getShort(in));
                record.setKeep(CoderUtil.getByte(in));
                decode2012Data(in);
                break;
            case 0x5778:
                record.setSW(CoderUtil.getByte(in));
                record.setLen(CoderUtil.getShort(in));
                // Three bytes after the length are passed over unread before the Bluetooth body;
                // decode2021BluetoothData skips a further ten bytes for command 0xB1.
                in.skipBytes(3);
                decode2021BluetoothData(in);
                break;
            default:
                break;
        }

        // 最后一位字节为校验码
        record.setCheckCode(CoderUtil.getByte(in));

    }

    /**
     * Builds the data object for a 2012-format frame from the command word. Commands with repeated
     * records get their count by integer division of Len by a fixed record size, so a Len of 0
     * gives sum 0 and an empty list, and remainder bytes smaller than one record are not read
     * here.
     */
    private void decode2012Data(ByteBuf in) {
        JSONObject data = new JSONObject();
        switch (record.getCW()) {
            case 0x00:
                data.put("year", CoderUtil.getByte(in));
                data.put("number", CoderUtil.getByte(in));
                break;
            case 0x01:
                data.put("drivingID", CoderUtil.getASCIIString(in, 18));
                break;
            case 0x02:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                break;
            case 0x03:
                data.put("logTime", CoderUtil.getBCDDate(in, 6));
                data.put("installTime", CoderUtil.getBCDDate(in, 6));
                data.put("startMileage", CoderUtil.getBCDDate(in, 4));
                data.put("mileageSum", CoderUtil.getBCDDate(in, 4));
                break;
            case 0x04:
                data.put("sysTime", CoderUtil.getBCDDate(in, 6));
                data.put("pulseCoefficient", CoderUtil.getShort(in));
                break;
            case 0x05:
                data.put("signID", CoderUtil.getGbkOrAsciiStringBy(in, 17));
                data.put("plateLicense", CoderUtil.getGbkOrAsciiStringBy(in, 12));// 车辆牌号
                data.put("plateType", CoderUtil.getGbkOrAsciiStringBy(in, 12));// 车牌分类
                break;
            // Reads the status byte and then always eight 10-byte names (80 bytes) into one
            // object, wrapped in a single-element array; the status value does not change how many
            // names are read.
            case 0x06:
                data.put("sysTime", CoderUtil.getBCDDate(in, 6));
                int status = CoderUtil.getByte(in);
                data.put("status", status);
                JSONArray jsonList = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("d0Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d1Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d2Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d3Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d4Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d5Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d6Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                json.put("d7Name", CoderUtil.getGbkOrAsciiStringBy(in, 10));
                jsonList.add(json);
                data.put("data", jsonList);
                break;
            case 0x07:
                data.put("producerCCCAuthCOde", CoderUtil.getASCIIString(in, 7));
                data.put("authProductModel", CoderUtil.getASCIIString(in, 16));
                data.put("productDate", CoderUtil.getBCDDate(in, 3));
                data.put("productSN", CoderUtil.getInt(in));
                data.put("reservedItem1", CoderUtil.getInt(in));
                break;
            case 0x08:
                // Each record is 126 bytes: a 6-byte BCD start time plus 60 speed/status byte
                // pairs (120 bytes). Len 252 gives 2 records, and Len 130 gives 1.
                int sum = record.getLen() / 126;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("startTime", CoderUtil.getBCDDate(in, 6));
                    JSONArray detailList = new JSONArray();
                    for (int j = 0; j < 60; j++) {
                        JSONObject detail = new JSONObject();
                        detail.put("speed", CoderUtil.getByte(in));
                        detail.put("status", CoderUtil.getByte(in));
                        detailList.add(detail);
                    }
                    // The object is added to the list before its details are attached; the list
                    // holds the reference, so the details still appear. This branch uses the key
                    // details, while 0x09 and 0x10 use detail.
                    jsonList.add(json);
                    json.put("details", detailList);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            case 0x09:
                // Each record is 666 bytes: a 6-byte start time plus 60 entries, each a 10-byte
                // position from decoGpsInfo and one speed byte, giving 6 + 60 × 11.
                sum = record.getLen() / 666;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("startTime", CoderUtil.getBCDDate(in, 6));
                    JSONArray detailList = new JSONArray();
                    for (int j = 0; j < 60; j++) {
                        JSONObject detail = new JSONObject();
                        detail.put("gpsInfo", decoGpsInfo(in));
                        detail.put("speed", CoderUtil.getByte(in));
                        detailList.add(detail);
                    }
                    json.put("detail", detailList);
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            case 0x10:
                // Each record is 234 bytes: a 6-byte time, an 18-byte driver ID, 100 speed/status
                // pairs (200 bytes) and one 10-byte position.
                sum = record.getLen() / 234;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("runOverTime", CoderUtil.getBCDDate(in, 6));
                    json.put("drivingID", CoderUtil.getASCIIString(in, 18));
                    JSONArray detailList = new JSONArray();
                    for (int j = 0; j < 100; j++) {
                        JSONObject detail = new JSONObject();
                        detail.put("speed", CoderUtil.getByte(in));
                        detail.put("status", CoderUtil.getByte(in));
                        detailList.add(detail);
                    }
                    json.put("detail", detailList);
                    json.put("gpsInfo", decoGpsInfo(in));
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            case 0x11:
                // Each record is 50 bytes: an 18-byte driver ID, two 6-byte times and two 10-byte
                // positions.
                sum = record.getLen() / 50;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("drivingID", CoderUtil.getASCIIString(in, 18));
                    json.put("startTime", CoderUtil.getBCDDate(in, 6));
                    json.put("endTime", CoderUtil.getBCDDate(in, 6));
                    json.put("startGpsInfo", decoGpsInfo(in));
                    json.put("endGpsInfo", decoGpsInfo(in));
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            case 0x12:
                // Each record is 25 bytes: a 6-byte time, an 18-byte driver ID and one type byte.
                sum = record.getLen() / 25;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("startTime", CoderUtil.getBCDDate(in, 6));
                    json.put("drivingID", CoderUtil.getASCIIString(in, 18));
                    json.put("infoType", CoderUtil.getByte(in));
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            // Commands 0x13 and 0x14 share one 7-byte layout, made of a 6-byte time and a type
            // byte.
            case 0x13:
            case 0x14:
                sum = record.getLen() / 7;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("infoTime", CoderUtil.getBCDDate(in, 6));
                    json.put("infoType", CoderUtil.getByte(in));
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            case 0x15:
                // Each record is 133 bytes: a status byte, two 6-byte times and 60 pairs of
                // one-byte values (120 bytes).
                sum = record.getLen() / 133;
                jsonList = new JSONArray();
                for (int i = 0; i < sum; i++) {
                    json = new JSONObject();
                    json.put("speedStatus", CoderUtil.getByte(in));
                    json.put("startTime", CoderUtil.getBCDDate(in, 6));
                    json.put("endTime", CoderUtil.getBCDDate(in, 6));
                    JSONArray detailList = new JSONArray();
                    for (int j = 0; j < 60; j++) {
                        JSONObject detail = new JSONObject();
                        detail.put("speed", CoderUtil.getByte(in));
                        detail.put("consultSpeed", CoderUtil.getByte(in));
                        detailList.add(detail);
                    }
                    json.put("details", detailList);
                    jsonList.add(json);
                }
                data.put("sum", sum);
                data.put("data", jsonList);
                break;
            // Reads a 35-byte ASCII field, two 2-byte values, a 4-byte total and a status byte.
            case 0xe1:
                data.put("imei", CoderUtil.getASCIIString(in, 35));
                data.put("impulseRatio", CoderUtil.getShort(in));
                data.put("speed", CoderUtil.getShort(in));
                data.put("mileageSum", CoderUtil.getInt(in));
                data.put("status", CoderUtil.getByte(in));
                break;
            default:
                // An unknown command stores null as the data and reads nothing, whereas the 2021
                // decoders store an empty object in that case.
                data = null;
                break;
        }
        record.setData(data);

    }

    /**
     * Reads a 10-byte position: 4-byte longitude and latitude, each divided by 1,000,000 to six
     * decimals, then a 2-byte height. A raw 116397128, for example, becomes 116.397128.
     */
    private JSONObject decoGpsInfo(ByteBuf in) {
        JSONObject gpsInfo = new JSONObject();
        gpsInfo.put("longitude", MathExtend.divide(CoderUtil.getInt(in).longValue(), 1000000.0, 6));
        gpsInfo.put("latitude", MathExtend.divide(CoderUtil.getInt(in).longValue(), 1000000.0, 6));
        gpsInfo.put("height", CoderUtil.getShort(in));
        return gpsInfo;
    }


    /**
     * Builds the data object for a 2021 WLAN frame from the command word. Positions here stay as
     * raw integers and are not scaled as in decoGpsInfo. A value equal to the largest positive int
     * (0x7FFFFFFF) or short (0x7FFF) leaves its key out of the object instead of being stored.
     */
    private void decode2021WlanData(ByteBuf in) {
        JSONObject data = new JSONObject();
        switch (record.getCW()) {
            case 0x21:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                // Read directly through Netty rather than CoderUtil, so this is a big-endian
                // signed int; its four bytes are consumed even when the key is left out.
                int tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    data.put("lon", tmp);
                }
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    data.put("lat", tmp);
                }
                // The short is widened to int for the comparison, and 0x7FFF fits in a short, so
                // the check still matches 32767.
                short tmpShort = in.readShort();
                if (tmpShort != 0x7FFF) {
                    data.put("alt", tmpShort);
                }
                data.put("angle", CoderUtil.getByte(in));
                data.put("speed1", CoderUtil.getByte(in));
                data.put("switch", CoderUtil.getShort(in));
                data.put("speed2", CoderUtil.getByte(in));
                data.put("status", CoderUtil.getByte(in));
                break;
            case 0x22:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                data.put("license", CoderUtil.getASCIIString(in, 18));
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    data.put("lon", tmp);
                }
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    data.put("lat", tmp);
                }
                tmpShort = in.readShort();
                if (tmpShort != 0x7FFF) {
                    data.put("alt", tmpShort);
                }
                // There are always 200 samples of each kind: 200 unsigned speed bytes, then 200
                // unsigned 2-byte switch values, 600 bytes in all, stored as int arrays rather
                // than JSON arrays.
                int[] speed = new int[200];
                for (int i = 0; i < 200; i++) {
                    speed[i] = in.readUnsignedByte();
                }
                data.put("speed", speed);
                int[] switches = new int[200];
                for (int i = 0; i < 200; i++) {
                    switches[i] = in.readUnsignedShort();
                }
                data.put("switches", switches);

                break;
            // A driver ID is followed by start and stop points, each nested in its own object with
            // the same time/lon/lat/alt layout and the same omission rule.
            case 0x23:
                data.put("drivingID", CoderUtil.getASCIIString(in, 18));
                JSONObject startInfo = new JSONObject();
                startInfo.put("time", CoderUtil.getBCDDate(in, 6));
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    startInfo.put("lon", tmp);
                }
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    startInfo.put("lat", tmp);
                }
                tmpShort = in.readShort();
                if (tmpShort != 0x7FFF) {
                    startInfo.put("alt", tmpShort);
                }
                data.put("startInfo", startInfo);
                JSONObject stopInfo = new JSONObject();
                stopInfo.put("time", CoderUtil.getBCDDate(in, 6));
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    stopInfo.put("lon", tmp);
                }
                tmp = in.readInt();
                if (tmp != 0x7FFFFFFF) {
                    stopInfo.put("lat", tmp);
                }
                tmpShort = in.readShort();
                if (tmpShort != 0x7FFF) {
                    stopInfo.put("alt", tmpShort);
                }
                data.put("stopInfo", stopInfo);
                break;
            case 0x24:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                data.put("name", CoderUtil.getGBKString(in, 32));
                data.put("licenseNumber", CoderUtil.getASCIIString(in, 18));
                break;
            case 0x25:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                // The log body is chosen by the SW byte, not the command word, so SW must already
                // be stored on the record; the constructor does this for tag 0x5576.
                data.put("log", decodeLog(in));
                break;
            // An unknown command reads nothing and leaves an empty object as the data.
            default:
                break;
        }
        record.setData(data);
    }

    /**
     * Decodes one log entry selected by SW. Codes 0x11, 0x12, 0x51 and 0x52 store fixed text and
     * read no bytes. The other listed codes read fixed-size fields, and an unknown code returns an
     * empty object without consuming input.
     */
    private JSONObject decodeLog(ByteBuf in) {
        JSONObject data = new JSONObject();
        switch (record.getSW()) {
            case 0x11:
                data.put("outerSupply", "电源接通");
                break;
            case 0x12:
                data.put("outerSupply", "电源断开");
                break;
            case 0x21:
                data.put("plateLicense", CoderUtil.getGBKString(in, 14));// 车辆牌号
                break;
            case 0x22:
                data.put("plateType", CoderUtil.getGBKString(in, 16));// 车牌分类
                break;
            case 0x23:
                data.put("vin", CoderUtil.getASCIIString(in, 17));// 车辆VIN
                break;
            case 0x24:
                // Read as a 17-byte BCD string, whereas the 0x23 VIN of the same length is read as
                // ASCII.
                data.put("signId", CoderUtil.getBcdString(in, 17));
                break;
            case 0x25:
                data.put("pulseCoefficient", in.readUnsignedShort());
                break;
            case 0x26:
                data.put("installTime", CoderUtil.getBCDDate(in, 6));
                break;
            case 0x27:
                data.put("time", CoderUtil.getBCDDate(in, 6));
                data.put("producerAuthCOde", CoderUtil.getASCIIString(in, 7));
                data.put("authProductModel", CoderUtil.getASCIIString(in, 16));
                data.put("productDate", CoderUtil.getBCDDate(in, 3));
                data.put("productSN", CoderUtil.getBcdString(in, 4));
                data.put("producerShort", CoderUtil.getASCIIString(in, 2));
                data.put("productTypeShort", CoderUtil.getASCIIString(in, 3));
                break;
            case 0x28:
                data.put("newTime", CoderUtil.getBCDDate(in, 6));
                break;
            case 0x51:
                data.put("speedStatus", "速度状态正常");
                break;
            case 0x52:
                data.put("speedStatus", "速度状态异常");
                break;
            default:
                break;
        }
        return data;
    }


    /**
     * Decodes only command 0xB1: it skips ten bytes, then reads a fixed sequence of product, plate
     * and installation fields. Any other command reads nothing and stores an empty object.
     */
    private void decode2021BluetoothData(ByteBuf in) {
        JSONObject data = new JSONObject();
        if(record.getCW() == 0xB1) {
            in.skipBytes(10);
            data.put("time", CoderUtil.getBCDDate(in, 6));
            data.put("authProducerCode", CoderUtil.getASCIIString(in, 7));
            data.put("authProductModel", CoderUtil.getASCIIString(in, 16));
            data.put("productDate", CoderUtil.getBCDDate(in, 3));
            data.put("productSN", CoderUtil.getBcdString(in, 4));
            data.put("producerShort", CoderUtil.getASCIIString(in, 2));
            data.put("productTypeShort", CoderUtil.getASCIIString(in, 3));
            data.put("plateLicense", CoderUtil.getGBKString(in, 14));// 차량번호
            data.put("plateType", CoderUtil.getGBKString(in, 16));// 번호판 종류
            data.put("vin", CoderUtil.getASCIIString(in, 17));// VIN
            data.put("signId", CoderUtil.getBcdString(in, 17));
            // Read as an unsigned 2-byte value, so it ranges from 0 to 65535.
            data.put("pulseCoefficient", in.readUnsignedShort());
            data.put("installTime", CoderUtil.getBCDDate(in, 6));
        }

        record.setData(data);
    }



}
