/*
 * Decodes a GPS position report body into a T808GpsInfo: a fixed block of alarm, status,
 * coordinates, altitude, speed, direction and BCD time, followed by optional tagged extension
 * blocks. The constructor does all reading from the buffer and getBody returns the filled object,
 * so the result is complete once construction ends. Blocks tagged 0xFE hold nested id/length items
 * such as battery level, firmware version and Wi-Fi scans, while 0xEF blocks hold cell-station
 * lists; the two helpers append those lists and overwrite the location type.
 */
package com.zw.protocol.aso.coder.decoder;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.WifisData;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class DeAsoGpsInfo extends AbstractDeCodeBody {

    /**
     * Location type starts as GPS and ends as whichever Wi-Fi or station list the constructor
     * parsed last.
     */
    T808GpsInfo gpsInfo = new T808GpsInfo();
    /**
     * GPS位置信息数据体
     *
     * @param in
     * @param bodySize 消息体大小
     */
    public DeAsoGpsInfo(ByteBuf in, int bodySize) {

        //报警类型
        gpsInfo.setAlarm(CoderUtil.getInt(in));
        //状态
        gpsInfo.setStatus(CoderUtil.getInt(in));
        //纬度
        Long latitudeLong = CoderUtil.getInt(in);
        //经度
        Long longitudeLong = CoderUtil.getInt(in);
        // 如果是在偏移地图上的，需要返回到标准地图上
        Double[] array = GpsDataTranslate.transform(latitudeLong, longitudeLong);
        // Raw values are unsigned millionths of a degree; transform converts them and the
        // hemisphere sign is applied afterwards from the status bits.
        Double latitude = array[0];
        Double longitude = array[1];
        //南纬要转换为负数
        if ((gpsInfo.getStatus() & (int) Math.pow(2, 2)) != 0) {
            latitude = 0 - latitude;
        }
        //西经要转换为负数
        if ((gpsInfo.getStatus() & (int) Math.pow(2, 3)) != 0) {
            longitude = 0 - longitude;
        }
        // The original coordinates skip both the transform and the sign, e.g. a raw 31230000 gives
        // 31.23.
        gpsInfo.setOriginalLatitude(MathUtil.formatLatLonDouble((double) latitudeLong/1000000));
        gpsInfo.setOriginalLongitude(MathUtil.formatLatLonDouble((double) longitudeLong/1000000));

        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
        //纬度数据
        gpsInfo.setLatitude(MathUtil.formatDouble(latitude, 6));
        //经度数据
        gpsInfo.setLongitude(MathUtil.formatDouble(longitude, 6));
        //海拔
        gpsInfo.setAltitude(CoderUtil.getShort(in));
        //（对应苏标中速度）
        gpsInfo.setSpeed(MathUtil.formatDouble((double) CoderUtil.getShort(in) / 10, 2));
        //方向
        gpsInfo.setDirection(CoderUtil.getShort(in));
        //时间  (对应苏标中的定位时间)
        gpsInfo.setTime(CoderUtil.getBCDDate(in, 6));
        //上报时间
        gpsInfo.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
        //协议类型
        gpsInfo.setProtocolType("9");

        int len = 0;
        int type = 0;
        int id = 0;
        Integer readIndex = in.readerIndex();
        // Stops if the fixed block already read past the stated body size, or if fewer than 2
        // bytes remain for extension data.
        if (readIndex > bodySize) {
            return;
        }
        //解析自定义tlv数据，便于扩展
        if (in.readableBytes() < 2) {
            return;
        }
        // A tail of 3 bytes or fewer cannot hold a tag, length, id and data, so it is left unread.
        while (in.readableBytes() > 3) {
            type = CoderUtil.getByte(in);
            switch (type) {
                case 0xFE:
                    // The length byte counts the id byte plus content, so content ends cmdLen - 1
                    // bytes after the id, clamped to the buffer end; e.g. cmdLen 6 with the reader
                    // at 11 after the id gives cmdEnd 16.
                    int cmdLen = CoderUtil.getByte(in);
                    int cmdId = CoderUtil.getByte(in);
                    int cmdEnd = Math.min(in.readerIndex() + Math.max(0, cmdLen - 1), in.writerIndex());
                    if (cmdId == 230) {
                        // Each item header is a 1-byte id and a 2-byte length, so fewer than 3
                        // bytes before cmdEnd cannot start another item.
                        while (cmdEnd - in.readerIndex() > 2) {
                            id = CoderUtil.getByte(in);
                            len = CoderUtil.getShort(in);
                            int dataStart = in.readerIndex();
                            switch (id) {
                                case 0x02:
                                    //设备电量
                                    gpsInfo.setBatteryElectricity(CoderUtil.getByte(in));
                                    break;
                                case 0x07:
                                    //设备固件版本
                                    gpsInfo.setTerminalVersion(CoderUtil.getASCIIString(in, Math.min(len, in.readableBytes())));
                                    break;
                                case 0x08:
                                    // Only the low 4 bits give the count, so at most 15 entries of
                                    // 7 bytes each.
                                    Integer wifiNum = (CoderUtil.getByte(in) & 0b1111);
                                    if (wifiNum > 0) {
                                        setWifisInfo(wifiNum, in);
                                    }
                                    break;
                                case 0x09:
                                    //wifi、基站来源,读取后不使用
                                    CoderUtil.getShort(in);
                                    break;
                            }
                            // Repositions from the item start and stated length rather than from
                            // what the case read, so unknown ids and partly read items are
                            // skipped; clamping to cmdEnd keeps a bad length from running into the
                            // next block.
                            in.readerIndex(Math.min(dataStart + len, cmdEnd));
                        }
                        in.readerIndex(cmdEnd);
                    } else {
                        // Blocks with other ids are skipped whole by their remaining cmdLen - 1
                        // bytes.
                        skipBytes(in, cmdLen - 1);
                    }
                    break;
                case 0xEF:
                    int btslen = CoderUtil.getByte(in);
                    int btsid = CoderUtil.getByte(in);
                    // For id 230 the sub id is also counted in btslen, hence skipping btslen - 2
                    // for other sub ids and btslen - 1 when the id is not 230.
                    if (btsid == 230) {
                        id = CoderUtil.getByte(in);
                        if (id == 10) {
                            // Low 4 bits give the station count; each station takes 20 bytes in
                            // setStationsInfo.
                            int btsNum = CoderUtil.getByte(in);
                            int stationsNum = btsNum & 0b1111;
                            if (stationsNum > 0) {
                                setStationsInfo(stationsNum, in);
                            }
                        } else {
                            //跳过一段数据
                            skipBytes(in, btslen - 2);
                        }
                    } else {
                        //跳过一段数据
                        skipBytes(in, btslen - 1);
                    }
                    break;
                default:
                    //跳过一段数据不处理后面的数据
                    byte[] otherbuff = new byte[in.readableBytes()];
                    in.readBytes(otherbuff);
                    break;
            }
        }
    }


    /**
     * Clamps the length to 0..readableBytes, so a negative length from a short length byte or an
     * overlong one never makes skipBytes throw.
     */
    private static void skipBytes(ByteBuf in, int length) {
        in.skipBytes(Math.max(0, Math.min(length, in.readableBytes())));
    }

    /**
     * Reads wifinum entries of 6 MAC bytes plus 1 RSSI byte and appends them as one more WifisData
     * group, creating the list on first use.
     */
    private void setWifisInfo(int wifinum, ByteBuf in) {
        List<WiFiMsg> wiFiMsgs = new ArrayList<>();
        WiFiMsg wiFiMsg = null;
        for (int i = 0; i < wifinum; i++) {
            wiFiMsg = new WiFiMsg();
            //MAC 地址
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            stringBuilder.append(CoderUtil.getHexString(in, 1)).append(":");
            wiFiMsg.setMac(stringBuilder.toString());
            //信号强度
            wiFiMsg.setRssi(CoderUtil.getByte(in));
            wiFiMsgs.add(wiFiMsg);
        }
        WifisData wifisData = new WifisData();
        wifisData.setWiFiMsg(wiFiMsgs);
        if (gpsInfo.getWifisData() == null) {
            gpsInfo.setWifisData(new ArrayList<WifisData>());
        }
        gpsInfo.getWifisData().add(wifisData);
        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_LBS_WIFI);
    }

    /**
     * Reads stationnum entries of 20 bytes each (seven shorts, four single bytes, then a short
     * time) as one more LbsData group.
     */
    private void setStationsInfo(int stationnum, ByteBuf in) {
        LbsData lbsData = new LbsData();
        List<LbsMsg> lbsMsgs = new ArrayList<>();
        for (int i = 0; i < stationnum; i++) {
            LbsMsg lbs = new LbsMsg();
            lbs.setMCC(CoderUtil.getShort(in));
            lbs.setMNC(CoderUtil.getShort(in));
            lbs.setLAC(CoderUtil.getShort(in));
            lbs.setCI(CoderUtil.getShort(in));
            lbs.setChannelNum(CoderUtil.getShort(in));
            lbs.setStationNum(CoderUtil.getShort(in));
            lbs.setRSSI(CoderUtil.getShort(in));
            lbs.setC1(CoderUtil.getByte(in));
            lbs.setC2(CoderUtil.getByte(in));
            lbs.setPower(CoderUtil.getByte(in));
            lbs.setMinLevel(CoderUtil.getByte(in));
            lbs.setTime(String.valueOf(CoderUtil.getShort(in)));
            lbsMsgs.add(lbs);
        }
        lbsData.setLbsMsg(lbsMsgs);
        if (gpsInfo.getLbsData() == null) {
            gpsInfo.setLbsData(new ArrayList<LbsData>());
        }
        gpsInfo.getLbsData().add(lbsData);
        gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_LBS);
    }

    @Override
    public T808MsgBody getBody() {
        return gpsInfo;
    }
}
