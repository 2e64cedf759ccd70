/*
 * Stateless static helpers that the decoders in this package use to read fixed-layout blocks from
 * a buffer. One reads an alarm sign: a BCD id, a BCD time and two count bytes. The other reads a
 * vehicle status record of position, motion, inertial and lamp values, followed by an OBD
 * sub-record, and scales raw integers into decimal units. Callers invoke them where the block
 * appears in a body, so the reader position on return marks where the next field begins.
 */
package com.zw.protocol.t808.coder.decode.body.version19.heilongjiang;

import com.zw.common.domain.t808.adas.AlarmSign;
import com.zw.common.domain.t808.body.version19.heilongjiang.DeviceVehicleObdStatus;
import com.zw.common.domain.t808.body.version19.heilongjiang.DeviceVehicleStatus;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.MathExtend;
import com.zw.common.utils.MathUtil;

import io.netty.buffer.ByteBuf;

/**
 * 车机设备车辆状态信息
 *
 */
public class DeDeviceVehicleStatus {

    /**
     * Reads a 30-byte BCD id, a 6-byte BCD time, then the serial number and count bytes, in that
     * order.
     */
    public static AlarmSign getMediaByHeiLongJinag(ByteBuf byteBuf) {
        AlarmSign alarmSign = new AlarmSign();
        alarmSign.setId(CoderUtil.getBcdString(byteBuf, 30));
        alarmSign.setTime(CoderUtil.getBCDDate(byteBuf, 6));
        alarmSign.setSerialNumber(CoderUtil.getByte(byteBuf));
        alarmSign.setCount(CoderUtil.getByte(byteBuf));
        return alarmSign;
    }

    public static DeviceVehicleStatus getVehicleStatus(ByteBuf byteBuf) {

        DeviceVehicleStatus status = new DeviceVehicleStatus();

        // Raw coordinates are millionths of a degree: a raw 31234567 divided by 1,000,000 gives
        // 31.234567 before formatLatLonDouble is applied. Latitude is read before longitude.
        status.setOriginalLatitude(MathUtil.formatLatLonDouble(CoderUtil.getInt(byteBuf).longValue() / 1_000_000d));
        status.setOriginalLongitude(MathUtil.formatLatLonDouble(CoderUtil.getInt(byteBuf).longValue() / 1_000_000d));

        status.setAltitude(CoderUtil.getShort(byteBuf));
        // Speeds are sent in tenths: a raw 605 divided by 10.0 gives 60.5. Vehicle speed and OBD
        // speed use the same scaling.
        status.setSpeed(MathExtend.divide(CoderUtil.getShort(byteBuf), 10.0, 1));
        status.setDirection(CoderUtil.getShort(byteBuf));
        status.setVehicleSpeed(MathExtend.divide(CoderUtil.getShort(byteBuf), 10.0, 1));
        status.setGpsTime(CoderUtil.getBCDDate(byteBuf, 6));

        // Acceleration and angular values are sent in hundredths: a raw 123 divided by 100 gives
        // 1.23.
        status.setAxisAccelerationX(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));
        status.setAxisAccelerationY(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));
        status.setAxisAccelerationZ(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));

        status.setAxisAngularX(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));
        status.setAxisAngularY(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));
        status.setAxisAngularZ(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));

        status.setBrakingStatus(CoderUtil.getByte(byteBuf));
        status.setTurnSignalStatus(CoderUtil.getByte(byteBuf));
        status.setHighBeamStatus(CoderUtil.getByte(byteBuf));
        status.setLowBeamStatus(CoderUtil.getByte(byteBuf));

        // The OBD fields follow directly after the four lamp bytes and go into a separate object,
        // which is attached to the status at the end.
        DeviceVehicleObdStatus obdStatus = new DeviceVehicleObdStatus();

        obdStatus.setObdSpeed(MathExtend.divide(CoderUtil.getShort(byteBuf), 10.0, 1));
        obdStatus.setGearStatus(CoderUtil.getByte(byteBuf));
        obdStatus.setAcceleratorPedalValue(CoderUtil.getByte(byteBuf));
        obdStatus.setBrakePedalValue(CoderUtil.getByte(byteBuf));

        // Engine speed and steering angle are kept as raw shorts with no scaling.
        obdStatus.setEngineSpeed(CoderUtil.getShort(byteBuf));
        obdStatus.setSteeringWheelAngle(CoderUtil.getShort(byteBuf));
        obdStatus.setAirStatus(CoderUtil.getByte(byteBuf));
        obdStatus.setHeaterStatus(CoderUtil.getByte(byteBuf));

        obdStatus.setClutchStatus(CoderUtil.getByte(byteBuf));
        obdStatus.setAbsStatus(CoderUtil.getByte(byteBuf));
        obdStatus.setClearanceLampStatus(CoderUtil.getByte(byteBuf));

        status.setObdStatus(obdStatus);

        return status;
    }
}
