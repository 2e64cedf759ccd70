/*
 * Encodes a driving-recorder command record in three parts. First comes a 6-byte header of tag,
 * command word, length and keep byte. Next come data chosen by the command word, and last one XOR
 * check byte over everything before it. getBuf must call setData before setCheckCode, because the
 * check covers the data. Unlike the other encoders, this class does not extend T808EnCodeBody.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.DriverRecord;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.DateTimeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnDriverRecord {

    private final DriverRecord driverRecord;

    public EnDriverRecord(DriverRecord driverRecord) {
        this.driverRecord = driverRecord;
    }

    public ByteBuf getBuf() {
        ByteBuf record = Unpooled.buffer();
        record.writeShort(driverRecord.getTag());
        record.writeByte(driverRecord.getCW());
        // The length is written as supplied by DriverRecord and is not derived from the data
        // written after it.
        record.writeShort(driverRecord.getLen());
        record.writeByte(driverRecord.getKeep());
        setData(record);
        setCheckCode(record);
        return record;
    }

    private void setData(ByteBuf record) {
        JSONObject msg = null;
        switch (driverRecord.getCW()) {
            // These command words share one query layout: BCD start and end times from the JSON
            // data, then maxSum as a short.
            case 8:
            case 9:
            case 16:
            case 17:
            case 20:
            case 21:
            case 18:
            case 19:
                msg = (JSONObject) driverRecord.getData();
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("startTime")));
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("endTime")));
                record.writeShort(msg.getInteger("maxSum"));
                break;
            case 49:
                // Command 49 ignores getData. It writes fixed values, then the current time in
                // BCD, then 16 zero bytes.
                record.writeShort(1);
                record.writeByte(33);
                record.writeByte(0);
                record.writeBytes(CoderUtil.stringToBcd(DateTimeUtil.getNowTimeToyymmddhhmmss()));
                record.writeBytes(new byte[16]);
                break;
            case 130:
                msg = (JSONObject) driverRecord.getData();
                String vehicleId = msg.getString("vehicleID");
                String plateNumber = msg.getString("plateNumber");
                String plateType = msg.getString("plateType");
                // The three fields go through the length-bound converters with widths 17, 12 and
                // 12.
                record.writeBytes(CoderUtil.ASCIIToBytesByLen(vehicleId, 17));
                record.writeBytes(CoderUtil.GBKStringToBytesByLen(plateNumber, 12));
                record.writeBytes(CoderUtil.GBKStringToBytesByLen(plateType, 12));
                break;
            case 131:
            case 194:
                msg = (JSONObject) driverRecord.getData();
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("Time")));
                break;
            case 132:
                msg = (JSONObject) driverRecord.getData();
                String dataStr = msg.getString("data");
                // getBytes() uses the JVM default charset, not the GBK conversion used for the
                // plate fields.
                record.writeBytes(dataStr.getBytes());
                break;
            case 195:
                msg = (JSONObject) driverRecord.getData();
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("Time")));
                record.writeShort(msg.getInteger("pulse"));
                break;
            case 196:
                msg = (JSONObject) driverRecord.getData();
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("sysTime")));
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("installTime")));
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("mileage")));
                record.writeBytes(CoderUtil.stringToBcd(msg.getString("mileageSum")));
                break;
            // Any other command word writes no data, so the record is just the header plus the
            // check byte.
            default:
                break;
        }
    }

    /**
     * 对已写入的全部字节做异或，结果追加为校验字节
     */
    private void setCheckCode(ByteBuf record) {
        // The header always writes 6 bytes, so bytes[0] exists.
        byte[] bytes = new byte[record.readableBytes()];
        record.readBytes(bytes);
        int b = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
            // For example, bytes 0x55 and 0x7A give 0x2F.
            b ^= bytes[i];
        }
        // Reading the bytes moved the reader index to the end. Resetting it to 0 lets the caller
        // read the whole record, check byte included.
        record.readerIndex(0);
        record.writeByte(b);
    }

}
