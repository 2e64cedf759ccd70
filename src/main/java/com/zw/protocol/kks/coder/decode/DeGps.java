/*
 * Decodes a GPS location packet from a Netty buffer into a KksGpsInfo. Fields are read in fixed
 * order: time, satellite count, latitude, longitude, speed, a 16-bit status word and cell data.
 * Coordinates are kept both raw-scaled and converted through GpsDataTranslate, and bits of the
 * status word are remapped into a T808Status. The number of bytes left at the end decides whether
 * mileage, ACC and reporting fields follow.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.device.t808.T808Status;
import com.zw.common.domain.kks.KksGpsInfo;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathUtil;

import io.netty.buffer.ByteBuf;

/**
 * 解码 GPS数据
 */
public class DeGps extends AbstractDeCoder {
    public KksGpsInfo decode(ByteBuf in, int agreement){
        KksGpsInfo info = new KksGpsInfo();
        info.setTime(getTime(in, agreement));
        info.setSatelliteNumber(getSatelliteNumber(in));

        long latitude = CoderUtil.getInt(in);
        long longitude = CoderUtil.getInt(in);

        // Worked example: a raw value of 40,500,000 divided by 18 and multiplied by 10 gives
        // 22,500,000. Dividing that by 1,000,000 below gives 22.5 degrees.
        double latitudeDouble = (latitude / 18.0d) * 10;
        double longitudeDouble = (longitude / 18.0d) * 10;
        info.setOriginalLatitude(MathUtil.formatLatLonDouble(latitudeDouble / 1000000));
        info.setOriginalLongitude(MathUtil.formatLatLonDouble(longitudeDouble / 1000000));
        info.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);

        // The translation receives the scaled value truncated to a whole number, before the
        // division by 1,000,000.
        Double[] array = GpsDataTranslate.transform((long) latitudeDouble, (long) longitudeDouble);
        info.setLatitude(array[0]);
        info.setLongitude(array[1]);
        info.setSpeed(CoderUtil.getByte(in));
        info.setStatus(CoderUtil.getShort(in).longValue());
        info.setMCC(CoderUtil.getShort(in));
        info.setMNC(CoderUtil.getByte(in));
        info.setLAC(CoderUtil.getShort(in));
        info.setCellID(CoderUtil.get3Bytes(in));
        // Direction is taken from positions 0 to 9 of the raw status word, so it must be computed
        // before status is replaced below.
        info.setDirection(ConverUtil.binaryDigit(info.getStatus().intValue(), 0, 9).doubleValue());
        T808Status t808Status = new T808Status();
        // ACC is copied before the tail is read; the default branch below reads ACC and rebuilds
        // the status so the read value takes effect.
        t808Status.setAcc(info.getACC());
        // Positions 10, 11 and 12 of the raw status word feed the latitude, longitude and location
        // flags; the resulting T808 status then overwrites the raw one.
        t808Status.setLatitude(ConverUtil.binaryLongWithOne(info.getStatus(), 10));
        t808Status.setLongitude(ConverUtil.binaryLongWithOne(info.getStatus(), 11));
        t808Status.setLocation(ConverUtil.binaryLongWithOne(info.getStatus(), 12));
        info.setStatus(t808Status.getStatus());
        info.setUploadTime(DateTimeUtil.getNowTimeToyymmddhhmmss());

        // The remaining length picks the tail layout. With 6 bytes, a 4-byte mileage is divided by
        // 1000 to three decimals, so 12345 becomes 12.345. With 2 bytes, nothing is read. Any
        // other count reads the ACC, reporting mode and supplement bytes, then reads mileage only
        // if exactly 6 bytes still remain.
        switch (in.readableBytes()) {
            case 6:
                info.setMileage(MathUtil.formatDouble((CoderUtil.getInt(in).longValue() / 1000D), 3));
                break;
            case 2:
                break;
            default:
                info.setACC(CoderUtil.getByte(in));
                t808Status.setAcc(info.getACC());
                info.setStatus(t808Status.getStatus());
                info.setReportingModel(CoderUtil.getByte(in));
                info.setSupplements(CoderUtil.getByte(in));

                if (in.readableBytes() == 6) {
                    info.setMileage(MathUtil.formatDouble((CoderUtil.getInt(in).longValue() / 1000D), 3));
                }
                break;
        }
        return info;
    }
}
