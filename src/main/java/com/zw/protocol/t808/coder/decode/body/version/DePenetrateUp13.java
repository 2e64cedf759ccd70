/*
 * Decodes an uplink pass-through body whose first byte is a type code, filling one PenetrateUp13
 * from the constructor. The constructor marks the reader index and reads the type. It then either
 * stores the whole body raw, when fewer than 5 bytes follow or the type is unlisted, or hands off
 * to a reader for that type. Every helper reads from the same buffer in a fixed order and writes
 * plain fields or a JSON object into penetrateUp, so each read relies on the bytes consumed before
 * it. Type 248 picks one of two layouts by the protocol type's isSafety flag.
 */
package com.zw.protocol.t808.coder.decode.body.version;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version13.PenetrateUp13;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

public class DePenetrateUp13 extends AbstractDeCodeBody {
    private final PenetrateUp13 penetrateUp = new PenetrateUp13();

    @Override
    public T808MsgBody getBody() {
        return this.penetrateUp;
    }

    public DePenetrateUp13(ByteBuf byteBuf, JttProtocolTypeEnum protocolType) {
        super();
        // The mark lets the short-body and default paths rewind, so their raw data includes the
        // type byte itself.
        byteBuf.markReaderIndex();
        int type = CoderUtil.getByte(byteBuf);
        penetrateUp.setType(type);

        // The check counts bytes after the type byte. With 4 left, the whole body, type byte
        // included, is stored raw and no fields are decoded.
        if (byteBuf.readableBytes() < 5) {
            byteBuf.resetReaderIndex();
            byte[] data = CoderUtil.getBytes(byteBuf, byteBuf.readableBytes());
            penetrateUp.setData(data);
            return;
        }
        switch (type) {
            case 0:
            case 11:
            case 65:
            case 66:
                // All but the last two bytes are decoded as GBK text, and those two are left
                // unread. Twelve readable bytes give 10 bytes of text.
                penetrateUp.setDataValue(CoderUtil.getGBKString(byteBuf, byteBuf.readableBytes() - 2));
                break;
            case 241:
                setF1(byteBuf);
                break;
            // Both types share a fixed 6-byte layout: sub, id and len bytes, a 2-byte answer
            // serial, and a result byte.
            case 240:
            case 243:
                penetrateUp.setSub(CoderUtil.getByte(byteBuf));
                penetrateUp.setId(CoderUtil.getByte(byteBuf));
                penetrateUp.setLen(CoderUtil.getByte(byteBuf));
                penetrateUp.setAckMSN(CoderUtil.getShort(byteBuf));
                penetrateUp.setResult(CoderUtil.getByte(byteBuf));
                break;
            case 244:
                setF4(byteBuf);
                break;
            case 245:
                setF5(byteBuf);
                break;
            case 246:
                setF6(byteBuf);
                break;
            case 247:
                getF7Sensor(byteBuf);
                break;
            case 248:
                // Both branches end up in the sensorF8 slot, but the safety layout reads
                // length-prefixed strings instead of fixed numeric fields.
                if (protocolType.isSafety()) {
                    getSafetyBaseInfo(byteBuf);
                } else {
                    setF8(byteBuf);
                }
                break;
            case 249:
                penetrateUp.setSub(CoderUtil.getByte(byteBuf));
                penetrateUp.setId(CoderUtil.getByte(byteBuf));
                penetrateUp.setLen(CoderUtil.getByte(byteBuf));
                penetrateUp.setAckMSN(CoderUtil.getShort(byteBuf));
                // The data length is len minus 2. A len of 7 reads 5 bytes after the 2-byte answer
                // serial, and a len below 2 makes the array size negative.
                byte[] data = new byte[penetrateUp.getLen() - 2];
                byteBuf.readBytes(data);
                penetrateUp.setData(data);
                break;
            case 252:
                decodeFingerprint(byteBuf);
                break;
            case 253:
                penetrateUp.setAckMSN(CoderUtil.getShort(byteBuf));
                penetrateUp.setResult(CoderUtil.getByte(byteBuf));
                break;
            default:
                byteBuf.resetReaderIndex();
                // This reuses the data local declared under case 249, because all cases of a
                // switch share one scope.
                data = CoderUtil.getBytes(byteBuf, byteBuf.readableBytes());
                penetrateUp.setData(data);
                break;
        }
    }

    /**
     * Reads the sub, id and len header bytes, then a one-byte count followed by that many 5-byte
     * ASCII fault codes. A count of 3 consumes 15 bytes, and the count can be at most 255.
     */
    private void setF1(ByteBuf byteBuf) {
        JSONObject sensorF1 = new JSONObject();
        penetrateUp.setSub(CoderUtil.getByte(byteBuf));
        penetrateUp.setId(CoderUtil.getByte(byteBuf));
        penetrateUp.setLen(CoderUtil.getByte(byteBuf));
        int sum = CoderUtil.getByte(byteBuf);
        sensorF1.put("sum", sum);
        JSONArray array = new JSONArray();
        for (int i = 0; i < sum; i++) {
            JSONObject sensor = new JSONObject();
            sensor.put("faultCode", CoderUtil.getASCIIString(byteBuf, 5));
            array.add(sensor);
        }
        sensorF1.put("faultCodeList", array);
        penetrateUp.setSensorF1(sensorF1);
    }

    /**
     * Reads a sensor ID byte and a count byte, then count entries of two CoderUtil.getInt values
     * each, stored as key/value pairs in a list.
     */
    private void setF6(ByteBuf byteBuf) {
        JSONObject sensorF6 = new JSONObject();
        sensorF6.put("sensorID", CoderUtil.getByte(byteBuf));
        int sum = CoderUtil.getByte(byteBuf);
        sensorF6.put("sum", sum);
        JSONArray array = new JSONArray();
        for (int i = 0; i < sum; i++) {
            JSONObject sensor = new JSONObject();
            sensor.put("key", CoderUtil.getInt(byteBuf));
            sensor.put("value", CoderUtil.getInt(byteBuf));
            array.add(sensor);
        }
        sensorF6.put("list", array);
        penetrateUp.setSensorF6(sensorF6);
    }

    /**
     * Reads the sub byte into penetrateUp, then a fixed run of byte and short fields into the
     * JSON. No count or length field here changes how many bytes are read.
     */
    private void setF8(ByteBuf byteBuf) {
        penetrateUp.setSub(CoderUtil.getByte(byteBuf));
        JSONObject sensorF8 = new JSONObject();
        sensorF8.put("sensorID", CoderUtil.getByte(byteBuf));
        sensorF8.put("len", CoderUtil.getShort(byteBuf));
        sensorF8.put("ackMSN", CoderUtil.getShort(byteBuf));
        sensorF8.put("allPage", CoderUtil.getShort(byteBuf));
        sensorF8.put("downPage", CoderUtil.getShort(byteBuf));
        sensorF8.put("status", CoderUtil.getByte(byteBuf));
        penetrateUp.setSensorF8(sensorF8);
    }

    /**
     * After the sub, id and 2-byte answer serial, the rest except the final two bytes is taken as
     * GBK text, the same way as the text types.
     */
    private void setF5(ByteBuf byteBuf) {
        penetrateUp.setSub(CoderUtil.getByte(byteBuf));
        penetrateUp.setId(CoderUtil.getByte(byteBuf));
        penetrateUp.setAckMSN(CoderUtil.getShort(byteBuf));
        String str = CoderUtil.getGBKString(byteBuf, byteBuf.readableBytes() - 2);
        penetrateUp.setDataValue(str);
    }

    /**
     * The sensor ID byte chooses the layout. For IDs outside 0x41 to 0x44 and 0x47 to 0x4e, only
     * the ID is recorded and nothing more is read.
     */
    private void setF4(ByteBuf byteBuf) {
        JSONObject sensorF4 = new JSONObject();
        Integer sensorId = CoderUtil.getByte(byteBuf);
        sensorF4.put("sensorID", sensorId);
        switch (sensorId) {
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x44:
                getOilQuantitySensor(sensorF4, byteBuf);
                break;
            case 0x47:
            case 0x48:
            case 0x49:
            case 0x4a:
            case 0x4b:
            case 0x4c:
            case 0x4d:
            case 0x4e:
                getLiquidQuantitySensor(sensorF4, byteBuf);
                break;
            default:
        }
        penetrateUp.setSensorF4(sensorF4);
    }

    /**
     * Consumes a fixed 42 bytes. It reads six single-byte settings, skips 12, reads the sensor
     * length, skips 2, reads five fuel and tank-shape bytes, skips 2, reads four threshold bytes
     * and finally skips 10.
     */
    private void getLiquidQuantitySensor(JSONObject sensorF4, ByteBuf byteBuf) {
        sensorF4.put("msgLength", CoderUtil.getByte(byteBuf));
        sensorF4.put("compensationCanMake", CoderUtil.getByte(byteBuf));
        sensorF4.put("filteringFactor", CoderUtil.getByte(byteBuf));
        sensorF4.put("automaticUploadTime", CoderUtil.getByte(byteBuf));
        sensorF4.put("outputCorrectionCoefficientK", CoderUtil.getByte(byteBuf));
        sensorF4.put("outputCorrectionCoefficientB", CoderUtil.getByte(byteBuf));
        // Reading into a throwaway array only advances the reader index past bytes that are not
        // stored.
        byteBuf.readBytes(new byte[12]);
        sensorF4.put("sensorLength", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[2]);
        sensorF4.put("fuelOil", CoderUtil.getByte(byteBuf));
        sensorF4.put("shape", CoderUtil.getByte(byteBuf));
        sensorF4.put("boxLength", CoderUtil.getByte(byteBuf));
        sensorF4.put("width", CoderUtil.getByte(byteBuf));
        sensorF4.put("height", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[2]);
        sensorF4.put("addLiquidTimeThreshold", CoderUtil.getByte(byteBuf));
        sensorF4.put("addLiquidAmountThreshol", CoderUtil.getByte(byteBuf));
        sensorF4.put("seepLiquidTimeThreshold", CoderUtil.getByte(byteBuf));
        sensorF4.put("seepLiquidAmountThreshol", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[10]);
    }

    /**
     * Uses the same 42-byte layout as the liquid reader. Only the four threshold key names differ.
     */
    private void getOilQuantitySensor(JSONObject sensorF4, ByteBuf byteBuf) {
        sensorF4.put("msgLength", CoderUtil.getByte(byteBuf));
        sensorF4.put("compensationCanMake", CoderUtil.getByte(byteBuf));
        sensorF4.put("filteringFactor", CoderUtil.getByte(byteBuf));
        sensorF4.put("automaticUploadTime", CoderUtil.getByte(byteBuf));
        sensorF4.put("outputCorrectionCoefficientK", CoderUtil.getByte(byteBuf));
        sensorF4.put("outputCorrectionCoefficientB", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[12]);
        sensorF4.put("sensorLength", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[2]);
        sensorF4.put("fuelOil", CoderUtil.getByte(byteBuf));
        sensorF4.put("shape", CoderUtil.getByte(byteBuf));
        sensorF4.put("boxLength", CoderUtil.getByte(byteBuf));
        sensorF4.put("width", CoderUtil.getByte(byteBuf));
        sensorF4.put("height", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[2]);
        sensorF4.put("addOilTimeThreshold", CoderUtil.getByte(byteBuf));
        sensorF4.put("addOilAmountThreshol", CoderUtil.getByte(byteBuf));
        sensorF4.put("seepOilTimeThreshold", CoderUtil.getByte(byteBuf));
        sensorF4.put("seepOilAmountThreshol", CoderUtil.getByte(byteBuf));
        byteBuf.readBytes(new byte[10]);
    }


    /**
     * After the sub, id and len bytes, only IDs 0x64 to 0x67 and 0x72 read a work status byte and
     * an alarm status int. Any other ID stores an empty JSON object and leaves the remaining bytes
     * unread.
     */
    private void getF7Sensor(ByteBuf byteBuf) {
        JSONObject json = new JSONObject();
        penetrateUp.setSub(CoderUtil.getByte(byteBuf));
        penetrateUp.setId(CoderUtil.getByte(byteBuf));
        penetrateUp.setLen(CoderUtil.getByte(byteBuf));
        switch (penetrateUp.getId()) {
            case 0x64:
            case 0x65:
            case 0x66:
            case 0x67:
            case 0x72:
                json.put("workStatus", CoderUtil.getByte(byteBuf));
                json.put("alarmStatus", CoderUtil.getInt(byteBuf));
                break;
            default:
                break;
        }

        penetrateUp.setSensorF7(json);

    }

    /**
     * Reads six strings in order. Each is one length byte followed by that many ASCII bytes, so a
     * length of 4 reads a 4-character string. The result goes into the same sensorF8 slot that
     * setF8 uses.
     */
    private void getSafetyBaseInfo(ByteBuf byteBuf) {
        JSONObject sensor = new JSONObject();
        penetrateUp.setSub(CoderUtil.getByte(byteBuf));
        penetrateUp.setId(CoderUtil.getByte(byteBuf));
        penetrateUp.setLen(CoderUtil.getByte(byteBuf));

        int strLen = CoderUtil.getByte(byteBuf);
        sensor.put("companyName", CoderUtil.getASCIIString(byteBuf, strLen));
        strLen = CoderUtil.getByte(byteBuf);
        sensor.put("productCode", CoderUtil.getASCIIString(byteBuf, strLen));
        strLen = CoderUtil.getByte(byteBuf);
        sensor.put("hardwareVersionsCode", CoderUtil.getASCIIString(byteBuf, strLen));
        strLen = CoderUtil.getByte(byteBuf);
        sensor.put("softwareVersionsCode", CoderUtil.getASCIIString(byteBuf, strLen));
        strLen = CoderUtil.getByte(byteBuf);
        sensor.put("sensorID", CoderUtil.getASCIIString(byteBuf, strLen));
        strLen = CoderUtil.getByte(byteBuf);
        sensor.put("clientCode", CoderUtil.getASCIIString(byteBuf, strLen));

        penetrateUp.setSensorF8(sensor);

    }

    private void decodeFingerprint(ByteBuf byteBuf) {
        // The three bytes before the control byte are skipped without being stored, unlike the
        // other types that keep sub, id and len.
        byteBuf.skipBytes(3);
        int control = byteBuf.readUnsignedByte();
        JSONObject sensor = new JSONObject();
        sensor.put("control", control);

        switch (control) {
            case 1:
                sensor.put("number", CoderUtil.getASCIIString(byteBuf, 18));
                sensor.put("id", byteBuf.readUnsignedShort());
                break;
            case 2:
                sensor.put("number", CoderUtil.getASCIIString(byteBuf, 18));
                sensor.put("id", byteBuf.readUnsignedShort());
                sensor.put("totalLen", byteBuf.readUnsignedShort());
                sensor.put("totalCount", byteBuf.readUnsignedByte());
                sensor.put("packageNo", byteBuf.readUnsignedByte());
                // The packet data length comes from this 2-byte field. A value of 128 reads 128
                // data bytes before the two checksum ints.
                int dataLen = byteBuf.readUnsignedShort();
                sensor.put("data", CoderUtil.getBytes(byteBuf, dataLen));
                sensor.put("packChecksum", byteBuf.readInt());
                sensor.put("totalChecksum", byteBuf.readInt());
                break;
            case 3:
                sensor.put("number", CoderUtil.getASCIIString(byteBuf, 18));
                sensor.put("id", byteBuf.readUnsignedShort());
                sensor.put("totalLen", byteBuf.readUnsignedShort());
                sensor.put("result", byteBuf.readByte());
                break;
            case 4:
                sensor.put("type", byteBuf.readByte());
                sensor.put("number", CoderUtil.getASCIIString(byteBuf, 18));
                sensor.put("id", byteBuf.readUnsignedShort());
                sensor.put("result", byteBuf.readByte());
                break;
            default:
                // For an unknown control value, the rest of the buffer is kept raw in data, while
                // sensorFC is still set with only the control value.
                byte[] bytes = CoderUtil.getBytes(byteBuf, byteBuf.readableBytes());
                penetrateUp.setData(bytes);
        }

        penetrateUp.setSensorFC(sensor);
    }
}
