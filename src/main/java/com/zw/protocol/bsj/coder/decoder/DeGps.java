/*
 * Decodes the fixed-layout GPS position report of a device protocol from a Netty buffer into a
 * GpsInfo. decode reads a fixed header (BCD time, BCD degree-minute coordinates, speed, status,
 * state bytes and settings), then walks a list of length/id-tagged extension items and hands each
 * known id to a private helper that consumes exactly that item's bytes. Each helper advances the
 * shared buffer, so the bytes it reads must match the item size, or every later item is read
 * misaligned. decode8Encoder reads only the same leading position fields, with none of the
 * extension handling.
 */
package com.zw.protocol.bsj.coder.decoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.bsj.GpsInfo;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.common.utils.MathUtil;

import io.netty.buffer.ByteBuf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the logger, so one instance can decode many buffers.
 */
public class DeGps extends AbstractDeCoder {
    private final static Logger logger = LoggerFactory.getLogger(DeGps.class);

    /**
     * Any exception stops parsing and is logged, and the GpsInfo is returned with whatever fields
     * were set before the failure.
     */
    public GpsInfo decode(ByteBuf in) {
        GpsInfo info = new GpsInfo();
        try {
            // Captures the body size before any byte is consumed.
            int bodySize = in.readableBytes();
            info.setTime(CoderUtil.getBCDDate(in, 6));
            // Seven digits means a two-digit degree part followed by minutes, for example
            // "2233123" becomes 22 degrees plus 33.123/60 = 0.55205, giving 225520 after scaling
            // by 10000.
            String latitudeStr = CoderUtil.getTrimmedBcdString(in,4);
            double latitude = 0;
            if (latitudeStr.length() == 7) {
                double lat_d = Double.parseDouble((latitudeStr).substring(0, 2));
                String lat_f1 = (latitudeStr).substring(2, 4);
                String lat_f2 = (latitudeStr).substring(4);
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
                latitude = (lat_d + bigDecimal.setScale(5, RoundingMode.HALF_UP).doubleValue()) * 10000;
            }else if(latitudeStr.length() == 8){
                double lat_d = Double.parseDouble((latitudeStr).substring(0, 3));
                String lat_f1 = (latitudeStr).substring(3, 5);
                String lat_f2 = (latitudeStr).substring(5);
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
                latitude = (lat_d + bigDecimal.setScale(4, RoundingMode.HALF_UP).doubleValue()) * 10000;
            }
            String longitudeStr = CoderUtil.getTrimmedBcdString(in,4);
            double longitude = 0;
            // Same degree-minute split as the eight-digit latitude, for example "11355123" gives
            // 113 + 0.9187 = 1139187; any other length leaves longitude at 0.
            if (longitudeStr.length() == 8) {
                double lat_d = Double.parseDouble((longitudeStr).substring(0, 3));
                String lat_f1 = (longitudeStr).substring(3, 5);
                String lat_f2 = (longitudeStr).substring(5);
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
                longitude = (lat_d + bigDecimal.setScale(4, RoundingMode.HALF_UP).doubleValue()) * 10000;
            }
            // Pads the value to eight digits so it reads as millionths of a degree, for example
            // 225520 times 100 becomes 22552000, that is 22.552; a zero stays zero however many
            // times it is multiplied.
            long latitudeLong = (long) latitude;
            String latitudeString = Long.toString(latitudeLong);
            if (latitudeString.length() < 8) {
                int m = 8 - latitudeString.length();
                for (int i = 0; i < m; i++) {
                    latitudeLong *= 10;
                }
            }
            // Longitude is padded to nine digits the same way, for example 1139187 becomes
            // 113918700, that is 113.9187.
            long longitudeLong = (long) longitude;
            String longitudeString = Long.toString(longitudeLong);
            if (longitudeString.length() < 9) {
                int m = 9 - longitudeString.length();
                for (int i = 0; i < m; i++) {
                    longitudeLong *= 10;
                }
            }
            // The transformed pair goes into latitude and longitude, while the padded raw values,
            // divided back to degrees, are kept as the original coordinates.
            Double[] array = GpsDataTranslate.transform(latitudeLong, longitudeLong);
            info.setLatitude(array[0]);
            info.setLongitude(array[1]);
            info.setOriginalLatitude(MathUtil.formatLatLonDouble(latitudeLong/1000000.0));
            info.setOriginalLongitude(MathUtil.formatLatLonDouble(longitudeLong/1000000.0));
            info.setLocationType(ConstantUtil.LOCATION_TYPE_GPS);
            // Speed and status are BCD digit strings parsed as decimal integers, so a non-digit
            // nibble throws and ends decoding.
            info.setSpeed(Integer.valueOf(CoderUtil.getBcdString(in,2)));
            info.setStatus(Integer.valueOf(CoderUtil.getBcdString(in,2)));
            info.setUploadtime(DateTimeUtil.getNowTimeToyymmddhhmmss());
            info.setAntenna(CoderUtil.getByte(in));
            // Acc defaults to 1 and is replaced only when an 0xaa extension item is present.
            info.setAcc(1);
            info.setMileage(CoderUtil.get3Bytes(in));
            // A reported mileage of zero is stored as 1000.
            if(info.getMileage()==0){
                info.setMileage(1000);
            }
            info.setStateA(CoderUtil.getByte(in));
            info.setStateB(CoderUtil.getByte(in));
            info.setStateC(CoderUtil.getByte(in));
            info.setStateD(CoderUtil.getByte(in));
            // unused field, read only to advance the buffer
            CoderUtil.getShort(in).intValue();
            info.setParkingTimeout(CoderUtil.getByte(in));
            info.setOverspeedSet(CoderUtil.getByte(in));
            info.setRailNum(CoderUtil.getByte(in));
            info.setSendPicturesTime(CoderUtil.getByte(in));
            // unused field, read only to advance the buffer
            CoderUtil.getByte(in);
            info.setSignID(CoderUtil.getByte(in));
            // Extension items follow the fixed header until three or fewer bytes remain; each item
            // is a two-byte length, then a two-byte id, with the length counting the id, so the
            // payload is len-2 bytes.
            int sum = in.readerIndex();
            while(sum<bodySize && in.readableBytes()>3){
                int len = CoderUtil.getShort(in);
                int id = CoderUtil.getShort(in);
                // Cases that ignore len consume a fixed size: 0x0004 three bytes, 0xb3 five, 0xa5
                // four, 0xA8 one, 0x08 two, 0x89 four; 0xa9 consumes 4 plus 5 bytes per cell.
                switch (id){
                    case 0x0004:
                        info.setAd(CoderUtil.getBcdString(in, 3));
                        break;
                    case 0xb3:
                        setAcarAlarm(info,in);
                        break;
                    case 0xa5:
                        setHostType(info,in);
                        break;
                    case 0xa9:
                        setManyLbs(info,in);
                        break;
                    case 0x24:
                        setSingleLbs(info,in,len-2);
                        break;
                    case 0xA8:
                        info.setElectricity(CoderUtil.getByte(in));
                        break;
                    case 0x08:
                        info.setVoltage(CoderUtil.getBcdString(in, 2));
                        break;
                    case 0xaa:
                        setA5eGsmInfo(info,in,len-2);
                        break;
                    case 0x00a3:
                        info.setDebugging(CoderUtil.getASCIIString(in,len-2));
                        break;
                    case 0xb9:
                        setWifis(info,in,len-2);
                        break;
                    case 0x89:
                        info.setAlarm(CoderUtil.get4Bytes(in));
                        break;
                    default:
                        // Unknown ids are skipped by their payload length so the next item header
                        // stays aligned.
                        in.skipBytes(len-2);
                        break;
                }
            }
        } catch (Exception ex) {
            // Logs the hex dump of the buffer together with the exception.
            logger.error("博实结-解析协议数据异常:{}异常:{}",ConverUtil.getHexBuf(in),ex.getMessage(),ex);
        } finally {
            // Increments the buffer's reference count on every exit, success or failure, so the
            // caller must release it one extra time.
            in.retain();
        }
        return info;
    }

    /**
     * The payload is one count byte followed by i-1 ASCII bytes of comma-separated pairs, MAC then
     * RSSI, so count 2 needs at least four fields.
     */
    private void setWifis(GpsInfo info, ByteBuf in, int i)  {
        List<WiFiMsg> wiFiMsgs = new ArrayList<>();
        // wifi count byte
        int count = CoderUtil.getByte(in).intValue();
        int index = 3;
        String wifiStrs = CoderUtil.getASCIIString(in, i-1);
        String[] wifis = wifiStrs.split(",");
        for(int m=0;m<count ; m++){
            WiFiMsg wifi = new WiFiMsg();
            // Each MAC is stored with a colon appended, and each RSSI is parsed as a signed
            // decimal integer.
            wifi.setMac(wifis[m*2]+":");
            wifi.setRssi(Integer.valueOf(wifis[m*2+1]));
            wiFiMsgs.add(wifi);
        }
        info.setWifis(wiFiMsgs);
    }

    /**
     * Reads five bytes: one for bluetooth and two shorts for alarm and state, stored as a JSON
     * object.
     */
    private void setAcarAlarm(GpsInfo info, ByteBuf in) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bluetooth",CoderUtil.getByte(in));
        jsonObject.put("alarm",CoderUtil.getShort(in));
        jsonObject.put("state",CoderUtil.getShort(in));
        info.setAcarAlarm(jsonObject);
    }

    /**
     * The fixed part is 14 bytes (acc 1, gsensor 1, two shorts, two 4-byte values), so the
     * remaining i-14 bytes are ASCII text.
     */
    private void setA5eGsmInfo(GpsInfo info, ByteBuf in, int i) {
        info.setAcc(CoderUtil.getByte(in));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gsensor",CoderUtil.getByte(in));
        jsonObject.put("accOpenTime",CoderUtil.getShort(in));
        jsonObject.put("accCloseTime",CoderUtil.getShort(in));
        jsonObject.put("motionModeLength",CoderUtil.get4Bytes(in));
        jsonObject.put("stillModeLength",CoderUtil.get4Bytes(in));
        // The text is semicolon-separated, MCC;MNC;count;LAC;CI;LAC;CI…, with all fields in
        // decimal, so count n needs 3+2n fields.
        String dataInfo = CoderUtil.getASCIIString(in,i-14);
        String[] dataInfos = dataInfo.split(";");
        List<LbsMsg> lbsMsgs = new ArrayList<>();
        int mcc = Integer.parseInt(dataInfos[0]);
        int mnc = Integer.parseInt(dataInfos[1]);
        int num = Integer.parseInt(dataInfos[2]);
        for(int m=0 ; m<num ; m++){
            LbsMsg lbs = new LbsMsg();
            lbs.setMCC(mcc);
            lbs.setMNC(mnc);
            lbs.setLAC(Integer.valueOf(dataInfos[3+m*2]));
            lbs.setCI(Integer.valueOf(dataInfos[4+m*2]));
            // The text carries no signal strength, so each cell gets a fixed RSSI of 100.
            lbs.setRSSI(100);
            lbsMsgs.add(lbs);
        }
        jsonObject.put("lbsMsgs",lbsMsgs);
        info.setA5eGsmInfo(jsonObject);
    }

    /**
     * One cell as ASCII "MCC;MNC;LAC;CI", where MCC is decimal and the rest are hexadecimal, for
     * example "1;A;1F;FF" gives MCC 1, MNC 10, LAC 31, CI 255; RSSI is fixed at 100.
     */
    private void setSingleLbs(GpsInfo info, ByteBuf in, int i) {
        String dataInfo = CoderUtil.getASCIIString(in,i);
        String[] strings = dataInfo.split(";");
        List<LbsMsg> lbsMsgs = new ArrayList<>();
        LbsMsg lbs = new LbsMsg();
        lbs.setMCC(Integer.valueOf(strings[0]));
        lbs.setMNC(Integer.parseInt(strings[1],16));
        lbs.setLAC(Integer.parseInt(strings[2],16));
        lbs.setCI(Integer.parseInt(strings[3],16));
        lbs.setRSSI(100);
        lbsMsgs.add(lbs);
        info.setSingleLBS(lbsMsgs);
    }

    /**
     * Binary cell list: two-byte MCC, one-byte MNC and one-byte count, then five bytes per cell
     * (LAC short, CI short, RSSI byte) sharing that MCC and MNC.
     */
    private void setManyLbs(GpsInfo info, ByteBuf in) {
        List<LbsMsg> jsonArray = new ArrayList<>();
        int mcc = CoderUtil.getShort(in);
        int mnc = CoderUtil.getByte(in);
        int num = CoderUtil.getByte(in);
        for(int i=0 ; i<num ; i++){
            LbsMsg lbs = new LbsMsg();
            lbs.setMCC(mcc);
            lbs.setMNC(mnc);
            lbs.setLAC(CoderUtil.getShort(in));
            lbs.setCI(CoderUtil.getShort(in));
            lbs.setRSSI(CoderUtil.getByte(in));
            jsonArray.add(lbs);
        }
        info.setManyLBS(jsonArray);
    }

    /**
     * Reads four BCD bytes and maps the listed code strings to type labels; any other string is
     * stored unchanged.
     */
    private void setHostType(GpsInfo info, ByteBuf in) {
        String hostType = CoderUtil.getBcdString(in,4);
        switch (hostType){
            case "0000001": info.setHostType("A5C型终端");break;
            case "0000002": info.setHostType("A5D型终端");break;
            case "0000003": info.setHostType("K9型终端");break;
            case "0000004": info.setHostType("A5E型终端");break;
            case "0000005": info.setHostType("A5F型终端");break;
            case "0000006": info.setHostType("ACAR型终端");break;
            case "0000007": info.setHostType("A5H 型终端");break;
            case "00000010": info.setHostType("A5C-3型终端");break;
            case "00000011": info.setHostType("A5C-5型终端");break;
            case "00000012": info.setHostType("A5C-8型终端");break;
            case "00000013": info.setHostType("A5C-9型终端");break;
            case "00000015": info.setHostType("A5C-M型终端");break;
            default: info.setHostType(hostType);break;
        }

    }

    /**
     * Reads only time, position, speed, status and antenna, and leaves the buffer positioned after
     * the antenna byte. Unlike decode, it has no exception handling, does not retain the buffer,
     * and sets no original coordinates, location type or upload time.
     */
    public GpsInfo decode8Encoder(ByteBuf in) {
        GpsInfo info = new GpsInfo();
        info.setTime(CoderUtil.getBCDDate(in, 6));
        // Uses the untrimmed BCD string, so the seven-digit branch applies only if getBcdString
        // yields seven characters.
        String latitudeStr = CoderUtil.getBcdString(in,4);
        double latitude = 0;
        if (latitudeStr.length() == 7) {
            double lat_d = Double.parseDouble((latitudeStr).substring(0, 2));
            String lat_f1 = (latitudeStr).substring(2, 4);
            String lat_f2 = (latitudeStr).substring(4);
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
            latitude = (lat_d + bigDecimal.setScale(5, RoundingMode.HALF_UP).doubleValue()) * 10000;
        }else if(latitudeStr.length() == 8){
            double lat_d = Double.parseDouble((latitudeStr).substring(0, 3));
            String lat_f1 = (latitudeStr).substring(3, 5);
            String lat_f2 = (latitudeStr).substring(5);
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
            latitude = (lat_d + bigDecimal.setScale(4, RoundingMode.HALF_UP).doubleValue()) * 10000;
        }
        String longitudeStr = CoderUtil.getBcdString(in,4);
        double longitude = 0;
        if (longitudeStr.length() == 8) {
            double lat_d = Double.parseDouble((longitudeStr).substring(0, 3));
            String lat_f1 = (longitudeStr).substring(3, 5);
            String lat_f2 = (longitudeStr).substring(5);
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(lat_f1 + "." + lat_f2) / 60);
            longitude = (lat_d + bigDecimal.setScale(4, RoundingMode.HALF_UP).doubleValue()) * 10000;
        }
        long latitudeLong = (long) latitude;
        String latitudeString = Long.toString(latitudeLong);
        if(latitudeString.length()<8){
            int m = 8-latitudeString.length();
            for(int i=0;i<m;i++){
                latitudeLong=latitudeLong*10;
            }
        }
        long longitudeLong = (long) longitude;
        String longitudeString = Long.toString(longitudeLong);
        if(longitudeString.length()<9){
            int m = 9-longitudeString.length();
            for(int i=0;i<m;i++){
                longitudeLong=longitudeLong*10;
            }
        }
        // Only the transformed coordinates are stored here; the padded raw values are not kept.
        Double[] array = GpsDataTranslate.transform(latitudeLong, longitudeLong);
        info.setLatitude(array[0]);
        info.setLongitude(array[1]);

        info.setSpeed(Integer.valueOf(CoderUtil.getBcdString(in,2)));
        info.setStatus(Integer.valueOf(CoderUtil.getBcdString(in,2)));
        info.setAntenna(CoderUtil.getByte(in));
        info.setAcc(1);
        return info;
    }
}
