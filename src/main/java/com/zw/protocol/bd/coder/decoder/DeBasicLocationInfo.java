/*
 * Parses a comma-split location report into a BdGpsInfo as soon as the decoder is constructed, and
 * exposes it through getBody. Fields are read by fixed position. Latitude and longitude are
 * converted by GpsDataTranslate only when both are present and numeric; otherwise they are left
 * unset.
 */
package com.zw.protocol.bd.coder.decoder;

import com.zw.common.domain.bd.BdMsgBody;
import com.zw.common.domain.bd.body.BdGpsInfo;
import com.zw.common.utils.GpsDataTranslate;
import com.zw.protocol.service.bd.DecoderServer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T3 位置信息汇报:
 * [{用户码},T3,{时间},{电池电压},{信号强度},{定位方式},{卫星数},{经度半球},{经度},{纬度半球},{纬度},{海拔},{方向},{速度}]{校验码}
 */
public class DeBasicLocationInfo implements DecoderServer {
    private static final Logger LOG = LoggerFactory.getLogger(DeBasicLocationInfo.class);

    /**
     * Protected so subclasses decoding similar layouts can add to the same object that getBody
     * returns.
     */
    protected final BdGpsInfo gpsInfo = new BdGpsInfo();

    public DeBasicLocationInfo(String[] msgbd, int crcFlag) {
        // parse is final, so calling it from the constructor cannot reach a subclass override
        // before the subclass is initialised.
        parse(msgbd, crcFlag);
    }

    /**
     * 按位置格式解析各字段
     * @param msgbd   以逗号拆分的报文
     * @param crcFlag 校验结果
     */
    protected final void parse(String[] msgbd, int crcFlag) {
        // The check result is stored as-is and does not stop parsing, so failed messages are still
        // decoded.
        gpsInfo.setFlag(crcFlag);
        gpsInfo.setUserCode(field(msgbd, 0));
        gpsInfo.setProtocolType(field(msgbd, 1));
        gpsInfo.setVtime(field(msgbd, 2));
        gpsInfo.setBatteryVoltage(field(msgbd, 3));
        gpsInfo.setSignalStrength(field(msgbd, 4));
        gpsInfo.setLocationType(field(msgbd, 5));
        gpsInfo.setSatellitesNumber(field(msgbd, 6));
        gpsInfo.setLongitudeHemisphere(field(msgbd, 7));
        gpsInfo.setLatitudeHemisphere(field(msgbd, 9));
        gpsInfo.setAltitude(field(msgbd, 11));
        gpsInfo.setBearing(field(msgbd, 12));
        gpsInfo.setSpeed(field(msgbd, 13));
        // Positions 8 and 10 are read last because they need conversion, while the hemisphere
        // fields at 7 and 9 are stored raw.
        String longitude = field(msgbd, 8);
        String latitude = field(msgbd, 10);
        // A report cut short before index 10, for example only 9 fields, leaves both coordinates
        // unset rather than failing.
        if (StringUtils.isNotBlank(longitude) && StringUtils.isNotBlank(latitude)) {
            try {
                // 转换为国测局坐标
                double[] location = GpsDataTranslate.transform(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                // transform takes latitude first and returns [latitude, longitude], so the indices
                // here follow that order.
                gpsInfo.setLatitude(String.valueOf(location[0]));
                gpsInfo.setLongitude(String.valueOf(location[1]));
            } catch (NumberFormatException e) {
                LOG.warn("北斗天地-经纬度格式错误, 经度:{}, 纬度:{}", longitude, latitude);
            }
        }
    }

    private static String field(String[] msgbd, int index) {
        // Positions beyond the array give null instead of throwing, which tolerates short reports.
        if (msgbd == null || index >= msgbd.length) {
            return null;
        }
        return msgbd[index].trim();
    }

    @Override
    public BdMsgBody getBody() {
        // Returns the object filled during construction; it is not reparsed on each call.
        return gpsInfo;
    }
}
