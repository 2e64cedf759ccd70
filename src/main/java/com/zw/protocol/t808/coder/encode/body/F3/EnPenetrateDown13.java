/*
 * Builds a pass-through downlink body from a PenetrateDown13 by switching on its type code. Each
 * known code writes the type byte and then a layout filled from the sensorDatas JSON array, mostly
 * through a private helper that appends to the same buffer in order. Codes the switch does not
 * list copy the raw data bytes unchanged. For 0xFC, 0xFD and 0xFE a length field is reserved
 * first. The matching helper then returns the number of bytes it wrote, and that count is patched
 * into the field, so each helper's count must match what it actually writes. The device type
 * matters only for 0xF7 and 0xF8.
 */
package com.zw.protocol.t808.coder.encode.body.F3;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.google.common.base.Splitter;
import com.zw.common.domain.device.t808.SensorParam;
import com.zw.common.domain.device.t808.TalkbackRecord;
import com.zw.common.domain.t808.f3.PenetrateDown13;
import com.zw.common.domain.t808.f3.PeripheralsUpgrades;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.StringUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

public class EnPenetrateDown13 extends T808EnCodeBody {


    private final PenetrateDown13 penetrateDown;

    /**
     * Read only in the 0xF7/0xF8 branch, where isSafety() chooses between raw element bytes and
     * the peripheral upgrade layout.
     */
    private final JttProtocolTypeEnum deviceType;


    public EnPenetrateDown13(PenetrateDown13 penetrateDown, JttProtocolTypeEnum deviceType) {
        this.penetrateDown = penetrateDown;
        this.deviceType = deviceType;
    }

    /**
     * Returns a new growable buffer whose writer index sits at the end of the encoded body.
     */
    @Override
    public ByteBuf getBuf() {

        //创建消息内容数据包
        final ByteBuf body = Unpooled.buffer();

        JSONArray sensorDatas = penetrateDown.getSensorDatas();

        Integer type = penetrateDown.getType();

        // The switch unboxes type, so getType() must not be null.
        switch (type) {
            case 0xF0: {
                body.writeByte(type);
                body.writeByte(penetrateDown.getSum());
                // The count byte comes from getSum() rather than from the array size, and
                // talkbackRecord reads only the first array element.
                if (penetrateDown.getSum().intValue() > 0) {
                    talkbackRecord(sensorDatas, body);
                }
                break;
            }
            case 0xF1: {
                body.writeByte(type);//事件透传信息id
                // This type writes a fixed 4-byte big-endian constant and reads no sensor data.
                body.writeInt(0x1E50100);
                break;
            }
            case 0xF5: {
                body.writeByte(type);
                // A null array is written as a zero count with no entries; writeByte keeps only
                // the low 8 bits, so 256 entries would be written as 0.
                int sum = sensorDatas == null ? 0 : sensorDatas.size();
                body.writeByte(sum);
                if (sum > 0) {
                    setTransmission(sensorDatas, body);
                }
                break;
            }
            case 0xF6: {
                body.writeByte(type);
                int sum = sensorDatas == null ? 0 : sensorDatas.size();
                body.writeByte(sum);
                if (sum > 0) {
                    sensorDemarcate(sum, sensorDatas, body);
                }
                break;
            }
            case 0xF7:
            case 0xF8: {
                body.writeByte(type);
                int sum = sensorDatas == null ? 0 : sensorDatas.size();
                body.writeByte(sum);
                // For safety devices each array element is written as one byte, so [3, 5] under
                // 0xF7 gives F7 02 03 05.
                if (deviceType.isSafety()) {
                    for (int i = 0; i < sum; i++) {
                        body.writeByte(sensorDatas.getInteger(i));
                    }
                } else {
                    if (sum > 0) {
                        UpgradesPeripherals(sensorDatas, body);
                    }
                }

                break;
            }
            case 0xF9: {
                body.writeByte(type);
                int sum = sensorDatas == null ? 0 : sensorDatas.size();
                body.writeByte(sum);
                if (sum > 0) {
                    privateParam(sensorDatas, body);
                }
                break;
            }
            case 0xFA: {
                body.writeByte(type);
                // The count byte is the array size, but peripheralPolling loops getSum() times, so
                // the array must hold at least getSum() objects.
                int sumPeripheral = sensorDatas == null ? 0 : sensorDatas.size();
                body.writeByte(sumPeripheral);
                if (sumPeripheral > 0) {
                    peripheralPolling(penetrateDown.getSum(), sensorDatas, body);
                }
                break;
            }
            case 0xFC: {
                body.writeByte(type);//子命令
                body.writeByte(0x01);//control 数据下发命令

                // The index is captured before the placeholder so that setShort can overwrite
                // exactly those two bytes afterwards.
                int lenIndex = body.writerIndex();
                body.writeShort(0x00);//预留长度的位置占2个字节

                int len = encodeFingerprint(body, sensorDatas);

                // setShort leaves the writer index unchanged, and the length covers only the bytes
                // after the length field, not the type, control or length bytes.
                body.setShort(lenIndex, len);
                break;
            }
            case 0xFD: {
                body.writeByte(type);//子命令
                body.writeByte(0x01);//control 数据下发命令

                int lenIndex = body.writerIndex();
                body.writeInt(0x00);//预留长度的位置占4个字节
                int lenPhoto = encodeDriverPhoto(body, sensorDatas);
                // Same patching scheme as 0xFC, but with a 4-byte length.
                body.setInt(lenIndex, lenPhoto);
                break;
            }
            case 0xFE: {
                body.writeByte(type);//子命令
                body.writeByte(0x01);//control 数据下发命令

                int lenIndex = body.writerIndex();
                body.writeInt(0x00);//预留长度的位置占4个字节

                int lenDriver = encodeSplitPhoto(body, sensorDatas);
                body.setInt(lenIndex, lenDriver);
                break;
            }
            default:
                // No type byte is written here, so getData() must already hold the complete body.
                body.writeBytes(penetrateDown.getData());
                break;
        }
        return body;
    }

    /**
     * 私有外设参数
     *
     * @param sensorDatas
     * @param body
     */
    private void privateParam(JSONArray sensorDatas, ByteBuf body) {
        // Each entry becomes an id byte, a content-length byte and the content; 3 content bytes
        // give 5 bytes in total, and content longer than 255 bytes keeps only the low 8 bits in
        // its length byte.
        sensorDatas.forEach(param -> {
            JSONObject json = (JSONObject) param;

            byte[] content = json.getBytes("content");
            body.writeByte(json.getInteger("sensorId"));
            body.writeByte(content.length);
            body.writeBytes(content);
        });
    }

    /**
     * 对讲机参数设置
     *
     * @param sensorDatas
     * @param body
     */
    private void talkbackRecord(JSONArray sensorDatas, ByteBuf body) {
        // These two bytes are fixed; the fields that follow are converted from strings to BCD.
        body.writeByte(0xE7);
        body.writeByte(0x14);//20个字节
        // Only the first array element is encoded, even when the sum is greater than 1.
        TalkbackRecord talkbackRecord = sensorDatas.getJSONObject(0).toJavaObject(TalkbackRecord.class);
        String mobile = StringUtil.getSimcard(talkbackRecord.getSimcardNumber(), Boolean.FALSE);
        body.writeBytes(CoderUtil.stringToBcd(mobile));
        //风险号码不足14位时取SIM卡号的后14位
        String riskNumber = talkbackRecord.getRiskNumber();
        // riskNumber must be non-null here; a shorter value is replaced by the last 14 characters
        // of the SIM number formatted above.
        if (riskNumber.length() < 14) {
            riskNumber = StringUtil.substringLast(mobile, 14);
        }
        body.writeBytes(CoderUtil.stringToBcd(riskNumber));
        body.writeByte(talkbackRecord.getRecordNumber());
        body.writeBytes(CoderUtil.stringToBcd(talkbackRecord.getRecordStartTime()));
    }

    /**
     * 外设升级
     *
     * @param sensorDatas
     * @param body
     */
    private void UpgradesPeripherals(JSONArray sensorDatas, ByteBuf body) {
        // Only the first element is used; the control byte decides what follows it: page fields
        // and data for 0x02, totals and check codes for 0x03, and nothing for any other value.
        PeripheralsUpgrades peripheralsUpgrades = sensorDatas.getJSONObject(0).toJavaObject(PeripheralsUpgrades.class);
        body.writeByte(peripheralsUpgrades.getId());
        body.writeShort(peripheralsUpgrades.getLen());
        body.writeByte(peripheralsUpgrades.getControl());
        switch (peripheralsUpgrades.getControl()) {
            case 0x02:
                body.writeShort(peripheralsUpgrades.getAllPage());
                body.writeShort(peripheralsUpgrades.getSum());
                body.writeShort(peripheralsUpgrades.getDataLen());
                body.writeBytes(peripheralsUpgrades.getData());
                break;
            case 0x03:
                // The total byte count and the upper check code are each written as 4 bytes via
                // intValue().
                body.writeInt(peripheralsUpgrades.getAllByte().intValue());
                body.writeInt(peripheralsUpgrades.getUpCheckCode().intValue());
                body.writeByte(peripheralsUpgrades.getXorCheckCode());
                break;
            default:
                break;
        }
    }

    /**
     * 外设轮询
     *
     * @param sum
     * @param sensorDatas
     * @param body
     */
    private void peripheralPolling(int sum, JSONArray sensorDatas, ByteBuf body) {
        // Each peripheral adds exactly 4 single-byte fields, so n peripherals add 4n bytes.
        for (int i = 0; i < sum; i++) {
            SensorParam sensor = sensorDatas.getJSONObject(i).toJavaObject(SensorParam.class);
            body.writeByte(sensor.getPeripheralID());
            body.writeByte(sensor.getPeripheralMsgLen());
            body.writeByte(sensor.getPollingTime());
            body.writeByte(sensor.getDataMsgLen());
        }
    }

    /**
     * 设置传感器检定（外设）标定
     *
     * @param sum
     * @param sensorDatas
     * @param body
     */
    private void sensorDemarcate(int sum, JSONArray sensorDatas, ByteBuf body) {
        for (int i = 0; i < sum; i++) {
            JSONObject sensorData = sensorDatas.getJSONObject(i);
            Integer sensorId = sensorData.getInteger("sensorID");
            body.writeByte(sensorId);
            // The sensor ID is written for every entry, but only the listed IDs are followed by a
            // calibration table; any other ID is followed by nothing.
            switch (sensorId) {
                case 0x41:
                case 0x42:
                case 0x43:
                case 0x44:
                case 0x47:
                case 0x48:
                case 0x49:
                case 0x4a:
                case 0x4b:
                case 0x4c:
                case 0x4d:
                case 0x70:
                case 0x71:
                    oilSensorDemarcate(sensorData, body);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 油箱传感器标定
     *
     * @param sensorData
     * @param body
     */
    private void oilSensorDemarcate(JSONObject sensorData, ByteBuf body) {
        // sensorSum is both the count byte and the loop bound, so demarcates must hold at least
        // that many objects; a sum of 2 writes 1 + 2 × 8 = 17 bytes.
        Integer sensorSum = sensorData.getInteger("sensorSum");
        body.writeByte(sensorSum);
        JSONArray oilDemarcates = sensorData.getJSONArray("demarcates");

        for (int i = 0; i < sensorSum; i++) {
            JSONObject oilDemarcate = oilDemarcates.getJSONObject(i);
            // getIntValue yields 0 for a missing key, so an absent height or surplus is encoded as
            // zero.
            body.writeInt(oilDemarcate.getIntValue("height"));
            body.writeInt(oilDemarcate.getIntValue("surplus"));
        }

    }

    /**
     * 设置外围设备数据传输
     *
     * @param sensorDatas
     * @param body
     */
    private void setTransmission(JSONArray sensorDatas, ByteBuf body) {
        // Each entry is a fixed 10 bytes: the id, the content length, and four 2-byte values.
        sensorDatas.forEach(param -> {
            JSONObject sensorData = (JSONObject) param;
            body.writeByte(sensorData.getInteger("sensorId"));
            //内容共8个字节：设备地址(2)、波特率(2)、数据校验(2)、保留(2)
            body.writeByte(0x8);

            body.writeShort(sensorData.getInteger("peripheralAddress"));
            body.writeShort(sensorData.getInteger("baudRate"));
            body.writeShort(sensorData.getInteger("evenOddCheck"));
            // The reserved short defaults to 0 when "keep" is absent.
            if (sensorData.containsKey("keep")) {
                body.writeShort(sensorData.getInteger("keep"));
            } else {
                body.writeShort(0);
            }

        });
    }

    /**
     * 指纹采集
     *
     * @param body
     * @param sensorDatas
     * @return 写入的数据长度
     */
    private int encodeFingerprint(ByteBuf body, JSONArray sensorDatas) {
        // Returns the bytes written after the length field; an unknown control writes nothing and
        // returns 0, so the patched length is 0.
        int len = 0;
        JSONObject data = sensorDatas.getJSONObject(0);
        int control = data.getIntValue("control");
        switch (control) {
            case 0x1:
                body.writeByte(control);

                int type = data.getIntValue("type");
                body.writeByte(type);

                String number = data.getString("number");
                body.writeBytes(CoderUtil.asciioPreBytesByLen(number, 18));

                // 20 = control (1) + type (1) + 18-byte number.
                len += 20;

                if (type == 0) {
                    String name = data.getString("name");
                    byte[] bytes = CoderUtil.GBKStringToBytes(name);
                    body.writeByte(bytes.length);
                    body.writeBytes(bytes);

                    int workStatus = data.getIntValue("workStatus");
                    body.writeByte(workStatus);

                    String credentialExpireDate = data.getString("credentialExpireDate");
                    // The expiry date is counted as 3 BCD bytes in the length.
                    byte[] bcdDate = CoderUtil.stringToBcd(credentialExpireDate, 3);
                    body.writeBytes(bcdDate);

                    // 5 = name length byte (1) + work status (1) + date (3); a 4-byte GBK name
                    // therefore makes the total 20 + 9 = 29.
                    len += 5 + bytes.length;
                }
                break;
            case 0x2:
                body.writeByte(control);
                String driverNumber = data.getString("number");
                body.writeBytes(CoderUtil.asciioPreBytesByLen(driverNumber, 18));

                int id = data.getIntValue("id");
                body.writeShort(id);
                // 21 = control (1) + number (18) + id short (2).
                len += 21;
                break;
            case 0x3:
                body.writeByte(control);
                List<JSONObject> drivers = data.getList("drivers", JSONObject.class);
                body.writeByte(drivers.size());
                // 2 = control byte + driver count byte; the count byte keeps only the low 8 bits
                // of the list size.
                len += 2;

                for (JSONObject driver : drivers) {
                    String driverNo = driver.getString("number");
                    body.writeBytes(CoderUtil.asciioPreBytesByLen(driverNo, 18));

                    String driverName = driver.getString("name");
                    byte[] driverBytes = CoderUtil.GBKStringToBytes(driverName);
                    body.writeByte(driverBytes.length);
                    body.writeBytes(driverBytes);

                    int wStatus = driver.getIntValue("workStatus");
                    body.writeByte(wStatus);

                    String driverTime = driver.getString("credentialExpireDate");
                    byte[] driverDate = CoderUtil.stringToBcd(driverTime, 3);
                    body.writeBytes(driverDate);

                    // Per driver: number (18) + name length (1) + work status (1) + date (3) +
                    // name bytes.
                    len += 18 + 5 + driverBytes.length;
                }
                break;
            case 0x4:
                body.writeByte(control);
                // Control 0x4 sends only the control byte.
                len += 1;
                break;
            default:
                break;
        }

        return len;
    }

    /**
     * 编码驾驶人照片
     *
     * @param body
     * @param sensorDatas
     * @return 写入的数据长度
     */
    private int encodeDriverPhoto(ByteBuf body, JSONArray sensorDatas) {
        // Handles controls 0x01 and 0x05; any other value writes nothing and returns 0.
        int len = 0;
        JSONObject data = sensorDatas.getJSONObject(0);
        int control = data.getIntValue("control");
        switch (control) {
            case 0x01:
                body.writeByte(control);

                body.writeByte(data.getIntValue("type"));

                String driverNo = data.getString("number");
                body.writeBytes(CoderUtil.asciioPreBytesByLen(driverNo, 18));
                len += 20;

                String aimDriverId = data.getString("data");
                // A comma-separated list is written as 2-byte shorts, so "3,15" gives 00 03 00 0F
                // and adds 4 to len; a value without a comma is BCD-encoded as a whole.
                if (aimDriverId.contains(",")) {

                    Iterable<String> ids = Splitter.on(',').split(aimDriverId);
                    int alen = 0;
                    //短整型
                    for (String id : ids) {
                        alen += 1;
                        // parseInt throws on an empty or non-numeric item, for example the middle
                        // item of "3,,4".
                        body.writeShort(Integer.parseInt(id));
                    }

                    len += 0x02 * alen;
                } else {
                    byte[] idBytes = CoderUtil.stringToBcd(aimDriverId);
                    len += idBytes.length;
                    body.writeBytes(idBytes);
                }

                break;
            case 0x05:
                body.writeByte(control);

                body.writeByte(data.getIntValue("type"));

                String recognitionDriver = data.getString("number");
                body.writeBytes(CoderUtil.asciioPreBytesByLen(recognitionDriver, 18));
                len += 20;

                byte[] recognitionDriverPhoto = data.getBytes("photo");
                body.writeBytes(recognitionDriverPhoto);
                // The photo bytes are written as given and counted at their full array length.
                len += recognitionDriverPhoto.length;
                break;
            default:
                break;
        }
        return len;
    }

    /**
     * Only control 0x05 is encoded; any other value writes nothing and returns 0, so the patched
     * 4-byte length is 0.
     */
    private int encodeSplitPhoto(ByteBuf body, JSONArray sensorDatas) {
        int len = 0;
        //type(1)+ len(4)+contrl(1)+number(18)+totalLen(4)+packageSize(2)+num(2)+photoLen(2)+photo(len)+xor(1)
        JSONObject data = sensorDatas.getJSONObject(0);
        int control = data.getIntValue("control");

        switch (control) {
            case 0x05:
                body.writeByte(control);

                String driverNor = data.getString("number");
                body.writeBytes(CoderUtil.asciioPreBytesByLen(driverNor, 18));

                //驾驶人照片数据总长度 若为0则无后续数据包和校验码
                int totalLen = data.getIntValue("totalLen", 0);
                body.writeInt(totalLen);
                // 23 = control (1) + number (18) + total length (4).
                len += 23;
                // A total length of 0 ends the body after those 23 bytes, with no packet fields or
                // check byte.
                if (totalLen == 0) {
                    break;
                }

                //总包数
                int packageSize = data.getIntValue("packageSize", 1);
                body.writeShort(packageSize);

                //包序号
                int num = data.getIntValue("num", 1);
                body.writeShort(num);

                //照片分包字节数
                byte[] photo = data.getBytes("photo");
                // The photo length is written as a short, so only its low 16 bits are kept.
                body.writeShort(photo.length);

                //一次照片数据包
                body.writeBytes(photo);

                // The check byte is taken from the input as given, defaulting to 0, and is not
                // computed from the photo.
                int xor = data.getIntValue("xor", 0);
                //异或校验
                body.writeByte(xor);
                // 7 = package count (2) + sequence (2) + photo length (2) + check byte (1); a
                // 1000-byte photo gives a patched length of 23 + 1007 = 1030.
                len += 7 + photo.length;
                break;
            default:
                break;
        }

        return len;
    }

}
