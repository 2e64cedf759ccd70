package com.zw.protocol.f3standby.coder.decoder.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.domain.t808.body.f3.ElectricityCheck;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.WifisData;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathExtend;
import com.zw.common.utils.MathUtil;
import com.zw.protocol.util.SignalStrengthUtil;
import com.zw.common.utils.SignalTypeEnum;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a 0x200 location body. bodySize is an absolute reader index marking the end of the body,
 * not a length. The fixed fields are read first, then extra items are read until that index.
 */
public class DeF3GpsInfo extends AbstractDeCodeBody {
    private T808GpsInfo gpsInfo = new T808GpsInfo();

    public DeF3GpsInfo(ByteBuf in, int bodySize) {
        gpsInfo.setAlarm(CoderUtil.getInt(in));
        gpsInfo.setStatus(CoderUtil.getInt(in));
        Long latitude = CoderUtil.getInt(in);
        Long longitude = CoderUtil.getInt(in);
        // Index 0 of the result is latitude and index 1 is longitude. The raw values are kept for
        // the original coordinates below.
        Double[] array = GpsDataTranslate.transform(latitude, longitude);
        gpsInfo.setLatitude(array[0]);
        gpsInfo.setLongitude(array[1]);
        gpsInfo.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
        // Status bit 2 (mask 4) marks southern latitude and bit 3 (mask 8) marks western
        // longitude. The sign is applied only after the transform.
        if ((gpsInfo.getStatus() & (int) Math.pow(2, 2)) != 0) {
            gpsInfo.setLatitude(-gpsInfo.getLatitude());
        }
        if ((gpsInfo.getStatus() & (int) Math.pow(2, 3)) != 0) {
            gpsInfo.setLongitude(-gpsInfo.getLongitude());
        }
        // Original coordinates are the raw millionths of a degree with no sign applied, e.g.
        // 113954321 becomes 113.954321.
        gpsInfo.setOriginalLongitude(MathUtil.formatLatLonDouble((double) longitude.longValue()/1000000));
        gpsInfo.setOriginalLatitude(MathUtil.formatLatLonDouble((double) latitude.longValue()/1000000));
        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
        gpsInfo.setAltitude(CoderUtil.getShort(in));
        // Speed arrives in tenths, e.g. 605 becomes 60.5.
        gpsInfo.setSpeed(MathUtil.
                formatDouble((double) CoderUtil.getShort(in) / 10, 2));
        gpsInfo.setDirection(CoderUtil.getShort(in));
        gpsInfo.setSignalType(SignalTypeEnum.signalGps.getValue());
        // The time is 6 BCD bytes.
        gpsInfo.setTime(CoderUtil.getBCDDate(in, 6));
        gpsInfo.setProtocolType("10");
        Integer gpsAttachInfoId = 0;
        // Reading stops at the body end index, or when fewer than 4 readable bytes remain.
        while (in.readerIndex() < bodySize && in.readableBytes() > 3) {
            //附加信息ID
            gpsAttachInfoId = CoderUtil.getByte(in);
            // For 0xf3, the byte after the ID is read by setSensorInfo as a sub-item count. Every
            // other item is an ID and a length byte, and its payload is skipped.
            if (gpsAttachInfoId == 0xf3) {
                setSensorInfo(in);
            } else {
                int len = CoderUtil.getByte(in);
                if (len > 0) {
                    in.skipBytes(len);
                }
            }
        }
    }

    private void setSensorInfo(ByteBuf in) {
        // Each of the sum sub-items is an ID, then a length byte, then its payload. Unknown IDs
        // are skipped using their length byte.
        Integer sum = CoderUtil.getByte(in);
        for (int i = 0; i < sum; i++) {
            // ID
            Integer id = CoderUtil.getByte(in);
            switch (id) {
                case 0x08:
                    setLbsData(id, in);
                    break;
                case 0x09:
                    setWifiData(id, in);
                    break;
                case 0x4f:
                    setElectricityCheck(id, in);
                    break;
                default: {
                    int len = CoderUtil.getByte(in);
                    if (len > 0) {
                        in.readBytes(new byte[len]);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 电量数据
     * @param id
     * @param in
     */
    private void setElectricityCheck(int id, ByteBuf in) {
        ElectricityCheck electricityCheck = new ElectricityCheck();
        electricityCheck.setId(id);
        // len is only stored. The fields below are always read at fixed sizes, 12 bytes in total.
        electricityCheck.setLen(CoderUtil.getByte(in));
        //数据标识
        int dataIdentifying = CoderUtil.getByte(in);
        int type = ConverUtil.binaryIntegerWithOne(dataIdentifying, 1);
        int refrigeration = ConverUtil.binaryIntegerWithOne(dataIdentifying, 2);
        int important = ConverUtil.binaryIntegerWithOne(dataIdentifying, 7);
        electricityCheck.setType(type);
        electricityCheck.setRefrigeration(refrigeration);
        electricityCheck.setImportant(important);
        // 报警标志
        electricityCheck.setAlarmSign(CoderUtil.getByte(in));
        // 终端设备电量
        Integer deviceElectricity = CoderUtil.getShort(in);
        // 行车记录仪电量
        Integer drivingElectricity = CoderUtil.getShort(in);
        // 冷藏设备电量
        Integer coldStorageElectricity = CoderUtil.getShort(in);
        // Charge levels arrive in tenths, e.g. 37 becomes 3.7.
        electricityCheck.setDeviceElectricity(MathExtend.divide(deviceElectricity, 10.0, 1));
        electricityCheck.setDrivingElectricity(MathExtend.divide(drivingElectricity, 10.0, 1));
        electricityCheck.setColdStorageElectricity(MathExtend.divide(coldStorageElectricity, 10.0, 1));
        // 通讯类型
        electricityCheck.setCommunicationType(CoderUtil.getByte(in));
        // 通讯运营商
        electricityCheck.setOperator(CoderUtil.getByte(in));
        // 走针频率
        electricityCheck.setWalkingFrequency(CoderUtil.getByte(in));
        // 走针状态
        electricityCheck.setWalkingState(CoderUtil.getByte(in));

        gpsInfo.setElectricityCheck(electricityCheck);
        //信号强度
        Integer singleType = SignalStrengthUtil.getSignalType(electricityCheck.getCommunicationType());
        gpsInfo.setSignalType(singleType);
    }

    /**
     * 基站
     * @param id
     * @param in
     */
    private void setLbsData(int id, ByteBuf in) {
        // The list is created lazily, so several 0x08 items in one message all accumulate.
        if (gpsInfo.getLbsData() == null) {
            gpsInfo.setLbsData(new ArrayList<>());
        }
        LbsData lbsData = new LbsData();
        lbsData.setId(id);
        // After len, the header takes 12 bytes and each station takes 24 bytes.
        int len = CoderUtil.getByte(in);
        lbsData.setLen(len);
        //版本号
        lbsData.setVersion(CoderUtil.getByte(in));
        lbsData.setFrequency(CoderUtil.getInt(in));
        //定位模式
        lbsData.setPattern(CoderUtil.getByte(in));
        gpsInfo.setLocationPattern(lbsData.getPattern());
        //预警时间参数
        lbsData.setTimeCount(CoderUtil.getByte(in));
        //开始超时检测时间
        lbsData.setStartTime(CoderUtil.getBCDDate(in, 3));
        //状态
        lbsData.setStatus(CoderUtil.getByte(in));
        //个数
        Integer count = CoderUtil.getByte(in);
        lbsData.setCount(count);
        if (count > 0) {
            List<LbsMsg> lbsMsgs = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                LbsMsg lbs = new LbsMsg();
                //mcc
                lbs.setMCC(CoderUtil.getShort(in));
                //mnc
                lbs.setMNC(CoderUtil.getShort(in));
                //lac
                lbs.setLAC(CoderUtil.getShort(in));
                //ci
                lbs.setCI(CoderUtil.getShort(in));
                //通道号
                lbs.setChannelNum(CoderUtil.getShort(in));
                //基站偏差码
                lbs.setStationNum(CoderUtil.getShort(in));
                //信号强度
                lbs.setDbm(CoderUtil.getByte(in));
                //c1
                lbs.setC1(CoderUtil.getShort(in));
                //c2
                lbs.setC2(CoderUtil.getShort(in));
                //power
                lbs.setPower(CoderUtil.getByte(in));
                //最小接取电平值
                lbs.setMinLevel(CoderUtil.getByte(in));
                //信道名
                lbs.setTch(CoderUtil.getShort(in));
                //ta
                lbs.setTa(CoderUtil.getByte(in));
                //接收信号校正值
                lbs.setRxqsub(CoderUtil.getByte(in));
                //接收信号总强度
                lbs.setRxqfull(CoderUtil.getByte(in));
                lbsMsgs.add(lbs);
            }
            lbsData.setLbsMsg(lbsMsgs);
            // Type 2 is set only when at least one station is present. A later WiFi item that has
            // entries overwrites it with 3.
            gpsInfo.setLocationType(2);
        }
        gpsInfo.getLbsData().add(lbsData);
    }

    /**
     * After len, the header takes 12 bytes, then each access point takes 7 bytes (6 BCD MAC bytes
     * and 1 RSSI byte).
     */
    private void setWifiData(int id, ByteBuf in) {
        WifisData wifisData = new WifisData();
        wifisData.setId(id);
        wifisData.setLen(CoderUtil.getByte(in));
        //版本号
        wifisData.setParamVersion(CoderUtil.getByte(in));
        //终端版本
        String terminalVersion = CoderUtil.getASCIIString(in, 8).trim();
        wifisData.setTerminalVersion(terminalVersion);
        gpsInfo.setTerminalVersion(terminalVersion);
        //电池电量
        Integer electricity = CoderUtil.getByte(in);
        gpsInfo.setBatteryElectricity(electricity);
        wifisData.setElectricity(electricity);
        //信号强度
        wifisData.setCsq(CoderUtil.getByte(in));
        //wifi个数
        Integer count = CoderUtil.getByte(in);
        wifisData.setCount(count);
        if (count > 0) {
            List<WiFiMsg> wiFiMsgs = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                WiFiMsg wifi = new WiFiMsg();
                wifi.setMac(CoderUtil.getBcdString(in, 6));
                wifi.setRssi(CoderUtil.getByte(in));
                wiFiMsgs.add(wifi);
                // Type 3 is set only when count is above zero.
                gpsInfo.setLocationType(3);
            }
            wifisData.setWiFiMsg(wiFiMsgs);
        }
        // The list is appended to, so several 0x09 items accumulate.
        if (gpsInfo.getWifisData() == null) {
            gpsInfo.setWifisData(new ArrayList<>());
        }
        gpsInfo.getWifisData().add(wifisData);
    }

    @Override
    public T808MsgBody getBody() {
        return gpsInfo;
    }
}
