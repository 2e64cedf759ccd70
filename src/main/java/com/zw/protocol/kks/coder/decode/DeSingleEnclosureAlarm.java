/*
 * Decodes a single geofence alarm packet into an EnclosureAlarm. The layout matches the
 * multiple-fence decoder but has no fence ID byte: time, satellites, position, speed, status, LBS
 * block, then the device, voltage, GSM signal, alarm and language bytes. The mileage check follows
 * those fields directly, the upload time comes from DateTimeUtil, and the status word is remapped
 * into a T808Status with ACC fixed at 1.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.device.t808.T808Status;
import com.zw.common.domain.kks.EnclosureAlarm;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathUtil;

import io.netty.buffer.ByteBuf;

/**
 * 解码  电子围栏
 */
public class DeSingleEnclosureAlarm extends AbstractDeCoder {

    public EnclosureAlarm decode(ByteBuf in, int agreement){
        EnclosureAlarm info = new EnclosureAlarm();
        info.setTime(getTime(in, agreement));
        info.setSatelliteNumber(getSatelliteNumber(in));

        long latitude = CoderUtil.getInt(in);
        long longitude = CoderUtil.getInt(in);

        // Scaling matches the other decoders: a raw 18,000,000 becomes 10,000,000, and 10.0
        // degrees after the division below.
        Double latitudeDouble = (latitude / 18.0d) * 10d;
        Double longitudeDouble = (longitude / 18.0d) * 10d;
        info.setOriginalLatitude(MathUtil.formatLatLonDouble(latitudeDouble / 1000000));
        info.setOriginalLongitude(MathUtil.formatLatLonDouble(longitudeDouble / 1000000));
        info.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);

        Double[] array = GpsDataTranslate.transform(latitudeDouble.longValue(), longitudeDouble.longValue());
        info.setLatitude(array[0]);
        info.setLongitude(array[1]);
        info.setSpeed(CoderUtil.getByte(in));
        info.setStatus(CoderUtil.getShort(in).longValue());
        info.setLbsLen(CoderUtil.getByte(in));
        info.setMcc(CoderUtil.getShort(in));
        info.setMnc(CoderUtil.getByte(in));
        info.setLac(CoderUtil.getShort(in));
        info.setCellId(CoderUtil.get3Bytes(in));
        info.setDevice(CoderUtil.getByte(in));
        info.setVoltage(CoderUtil.getByte(in));
        info.setGsmSignal(CoderUtil.getByte(in));
        info.setAlarm(CoderUtil.getByte(in));
        info.setLanguage(CoderUtil.getByte(in));

        // Exactly 6 remaining bytes mean a 4-byte raw mileage, stored without scaling.
        if (in.readableBytes() == 6) {
            info.setMileage(CoderUtil.getInt(in));
        }

        info.setUploadTime(DateTimeUtil.getNowTimeToyymmddhhmmss());
        // Direction comes from positions 0 to 9 of the raw status, so it must be computed before
        // status is replaced with the T808 form below.
        info.setDirection(ConverUtil.binaryDigit(info.getStatus().intValue(), 0, 9).doubleValue());
        T808Status t808Status = new T808Status();
        t808Status.setAcc(1);
        t808Status.setLatitude(ConverUtil.binaryLongWithOne(info.getStatus(), 10));
        t808Status.setLongitude(ConverUtil.binaryLongWithOne(info.getStatus(), 11));
        t808Status.setLocation(ConverUtil.binaryLongWithOne(info.getStatus(),12));
        info.setStatus(t808Status.getStatus());

        return info;
    }
}
