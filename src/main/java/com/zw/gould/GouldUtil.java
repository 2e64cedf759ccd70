/*
 * Turns cell-tower and Wi-Fi readings from a device location report into coordinates by posting
 * them to a configured location service. lbsWifiToPosition(OnlineDevice, T808GpsInfo) is the entry
 * point. It skips reports that need no lookup, builds LbsInfo and WifiInfo lists with getLbsInfo
 * and getWifiInfo, and then calls lbsToPosition or the list-based lbsWifiToPosition. Both of those
 * encode the request with getLbsParams, send it through HttpConnection.doPost and read the reply
 * with parseLbsResult. Any lookup failure becomes an empty JSONObject, so coordinates are written
 * back only when both latitude and longitude come back. Building the lists also updates the
 * report's signal type and signal strength fields.
 */
package com.zw.gould;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.db.LbsInfo;
import com.zw.common.domain.db.WifiInfo;
import com.zw.common.domain.device.OnlineDevice;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.WiFiMsg;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.WifisData;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.ConverUtil;
import com.zw.common.utils.SignalTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class GouldUtil {

    private static final Logger log = LoggerFactory.getLogger(com.zw.gould.GouldUtil.class);

    /**
     * Sent as the "key" form parameter on every request.
     */
    @Value("${gould.map.key}")
    private String key;

    /**
     * Target of every POST; the cell-only and combined lookups share it.
     */
    @Value("${gould.map.url}")
    private String url;

    /**
     * lbs基站定位
     */
    public JSONObject lbsToPosition(String imei, List<?> lbsInfos) {
        // No cells means no request; the empty object tells the caller there is no position.
        if (CollectionUtils.isEmpty(lbsInfos)) {
            return new JSONObject();
        }

        // Passing null for Wi-Fi makes getLbsParams build a cell-only request with accesstype 0.
        // doPost returns null on a non-200 status or an I/O error.
        String resp = HttpConnection.doPost(url, getLbsParams(imei, lbsInfos, null));
        if (resp == null) {
            return new JSONObject();
        }
        log.info("LBS基站经纬度：{}", resp);
        return parseLbsResult(resp);
    }

    private JSONObject parseLbsResult(String resp) {
        JSONObject lbsJson = JSONObject.parseObject(resp);
        JSONObject lbsResult = lbsJson.getJSONObject("result");
        // A reply without a result object, or without a location inside it, yields an empty object
        // rather than one with partial keys.
        if (lbsResult == null) {
            return new JSONObject();
        }

        String location = lbsResult.getString("location");

        JSONObject baseInfo = new JSONObject();

        // location 格式为 "经度,纬度"
        if (location != null) {
            // Index 1 is latitude and index 0 is longitude, so "116.3,39.9" gives latitude 39.9
            // and longitude 116.3.
            Double latitude = Double.valueOf(location.split(",")[1]);
            Double longitude = Double.valueOf(location.split(",")[0]);
            baseInfo.put("latitude", latitude);
            baseInfo.put("longitude", longitude);
        } else {
            return new JSONObject();
        }
        return baseInfo;
    }

    /**
     * lbs+wifi定位
     */
    public JSONObject lbsWifiToPosition(String imei, List<LbsInfo> lbsInfos, List<WifiInfo> wifiInfos) {
        // Unlike lbsToPosition, any exception thrown while building, sending or parsing is logged
        // and turned into an empty object, including one caused by a malformed reply.
        try {
            // A request goes out if either list has data; a Wi-Fi-only lookup sends no bts.
            if (CollectionUtils.isEmpty(lbsInfos) && CollectionUtils.isEmpty(wifiInfos)) {
                return new JSONObject();
            }

            String resp = HttpConnection.doPost(url, getLbsParams(imei, lbsInfos, wifiInfos));

            log.info("LBS+Wifi基站经纬度：{}", resp);
            // The blank check catches an empty 200 body as well as the null that doPost returns on
            // failure.
            if (StringUtils.isBlank(resp)) {
                return new JSONObject();
            }
            return parseLbsResult(resp);
        } catch (Exception e) {
            log.error(e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * @param imei      设备imei－用于定位监控设备
     * @param lbsInfos  基站信息（为空为wifi定位）
     * @param wifiInfos wifi信息(为空为基站定位)
     */
    private List<NameValuePair> getLbsParams(String imei, List<?> lbsInfos, List<WifiInfo> wifiInfos) {
        // These five parameters are sent on every lookup, whatever readings follow.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("output", "json"));
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("cdma", "0"));
        params.add(new BasicNameValuePair("network", "GPRS"));

        // 基站
        if (CollectionUtils.isNotEmpty(lbsInfos)) {
            // accesstype 0 marks a cell-only request. When Wi-Fi is also present it is left out
            // here and the Wi-Fi branch adds accesstype 1, so exactly one accesstype is sent.
            if (CollectionUtils.isEmpty(wifiInfos)) {
                params.add(new BasicNameValuePair("accesstype", "0"));
            }

            // The first element becomes bts and the rest, each rendered by toString, are joined
            // with "|" into nearbts. For cells A, B, C this gives bts=A and nearbts="B|C".
            String nearBts = lbsInfos.stream().skip(1)
                    .map(Object::toString)
                    .collect(Collectors.joining("|"));
            params.add(new BasicNameValuePair("bts", lbsInfos.get(0).toString()));
            params.add(new BasicNameValuePair("nearbts", nearBts));
            if (CollectionUtils.isEmpty(wifiInfos)) {
                return params;
            }
        }

        // wifi
        if (CollectionUtils.isNotEmpty(wifiInfos)) {
            // MACs are each WifiInfo's toString joined with "|". With both lists present, the
            // request carries bts, nearbts and macs together.
            params.add(new BasicNameValuePair("accesstype", "1"));

            String wifiMac = wifiInfos.stream().map(WifiInfo::toString).collect(Collectors.joining("|"));
            params.add(new BasicNameValuePair("macs", wifiMac));
            return params;
        }
        // Reached only when both lists are empty, leaving just the fixed parameters.
        return params;
    }

    /**
     * 设备上传定位基站数据
     *
     * @param device 设备信息
     */
    public void lbsWifiToPosition(OnlineDevice device, T808GpsInfo gpsInfo) {

        // When the status check at position 1 returns 1, the inline note marks the report as
        // located, so no lookup runs and the report is left untouched.
        int checkGps = ConverUtil.binaryLongWithOne(gpsInfo.getStatus(), 1);
        if (checkGps == 1) {
            //定位
            return;
        }
        // Only the first LbsData entry is examined, here and in getLbsInfo.
        if (gpsInfo.getLbsData() == null || gpsInfo.getLbsData().size() == 0) {
            return;
        }
        LbsData lbsData = (LbsData) gpsInfo.getLbsData().get(0);
        Integer status = lbsData.getStatus();
        // When position 5 of that status is set, the report is tagged as a cell fix without
        // calling the service and keeps its existing coordinates.
        int checkStatus = ConverUtil.binaryIntegerWithOne(status, 5);
        if (checkStatus == 1) {
            //定位类型
            gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_LBS);
            return;
        }


        // flag stays true only when the report has no signal strength. In that case getLbsInfo
        // fills it from the strongest cell. When a value already exists, flag is false and
        // getLbsInfo does not overwrite it.
        int signal = 0;
        boolean flag = true;
        if (null != gpsInfo.getSignalStrength()) {
            signal = gpsInfo.getSignalStrength().intValue();
            flag = false;
        }

        List<LbsInfo> lbsInfos = getLbsInfo(gpsInfo, signal, flag);
        List<WifiInfo> wifiInfos = getWifiInfo(gpsInfo);
        // Without Wi-Fi the cell-only lookup runs. With Wi-Fi the combined one runs even if the
        // cell list is empty. The two branches never both run, because wifiInfos does not change
        // between the checks.
        if (wifiInfos.size() == 0) {
            JSONObject position = lbsToPosition(device.getDeviceNumber(), lbsInfos);
            // Coordinates and location type change only when both keys are present, so a failed
            // lookup leaves the report as it was.
            if (position.containsKey("latitude") && position.containsKey("longitude")) {
                gpsInfo.setLatitude(position.getDouble("latitude"));
                gpsInfo.setLongitude(position.getDouble("longitude"));

                //定位类型
                gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_LBS);
            }
        }
        if (wifiInfos.size() != 0) {
            JSONObject position = lbsWifiToPosition(device.getDeviceNumber(), lbsInfos, wifiInfos);
            if (position.containsKey("latitude") && position.containsKey("longitude")) {
                gpsInfo.setLatitude(position.getDouble("latitude"));
                gpsInfo.setLongitude(position.getDouble("longitude"));

                //定位类型
                gpsInfo.setLocationType(ConstantUtil.LOCATION_TYPE_LBS_WIFI);
            }
        }
    }

    public List<LbsInfo> getLbsInfo(T808GpsInfo gpsInfo, int signal, boolean flag) {
        List<LbsInfo> lbsInfos = new ArrayList<>();
        // Missing data at any level gives an empty list, which makes lbsToPosition skip the
        // request.
        if (Objects.isNull(gpsInfo.getLbsData()) || gpsInfo.getLbsData().isEmpty() || Objects.isNull(((LbsData) gpsInfo.getLbsData().get(0)).getLbsMsg())) {
            return lbsInfos;
        }
        List<LbsMsg> list = ((LbsData) gpsInfo.getLbsData().get(0)).getLbsMsg();
        if (list.size() == 0) {
            return lbsInfos;
        }
        LbsMsg lm = list.get(0);
        LbsInfo nearby = new LbsInfo();
        nearby.setCountryCode(lm.getMCC());
        nearby.setMnc(lm.getMNC());
        nearby.setAreaCode(lm.getLAC());
        nearby.setCellId(lm.getCI());
        if (null != lm.getDbm()) {
            // Converts Dbm to a signal level using integer division; a Dbm of 73 gives (113 - 73)
            // / 2 = 20.
            int csq = (113 - lm.getDbm().intValue()) / 2;
            nearby.setSignalStrength(csq);
        }

        // Any signal type below 3 is raised to the Wi-Fi value; getWifiInfo applies the same rule.
        if (gpsInfo.getSignalType().intValue() < 3) {
            gpsInfo.setSignalType(SignalTypeEnum.signalWifi.getValue());
        }
        if (flag) {
            // The first cell wins ties with <=, while later cells need a strictly higher value.
            // Starting from 0 with levels 20, 25, 25, the report ends up with 25 from the second
            // cell.
            if (signal <= nearby.getSignalStrength().intValue()) {
                signal = nearby.getSignalStrength().intValue();
                gpsInfo.setSignalStrength(nearby.getSignalStrength());
            }
        }

        //1、添加基站信息
        lbsInfos.add(nearby);

        // The first message is the serving cell and the loop adds the neighbours. With a single
        // message the loop starts at 0, so that cell is added a second time and nearbts is not
        // empty.
        int index = 1;
        if(list.size() == 1){
            index = 0;
        }
        for (int i = index; i < list.size(); i++) {
            lm = list.get(i);
            nearby = new LbsInfo();
            nearby.setCountryCode(lm.getMCC());
            nearby.setMnc(lm.getMNC());
            nearby.setAreaCode(lm.getLAC());
            nearby.setCellId(lm.getCI());
            if (null != lm.getDbm()) {
                int csq = (113 - lm.getDbm()) / 2;
                nearby.setSignalStrength(csq);
            }
            if (flag) {
                if (signal < nearby.getSignalStrength().intValue()) {
                    signal = nearby.getSignalStrength().intValue();
                    gpsInfo.setSignalStrength(nearby.getSignalStrength());
                }
            }
            //2、添加附近基站信息
            lbsInfos.add(nearby);
        }
        return lbsInfos;
    }

    public List<WifiInfo> getWifiInfo(T808GpsInfo gpsInfo) {
        // A null report or null or empty Wi-Fi data gives an empty list, which selects the
        // cell-only lookup in the caller.
        if (Objects.isNull(gpsInfo) || Objects.isNull(gpsInfo.getWifisData()) || gpsInfo.getWifisData().size() == 0) {
            return new ArrayList<>();
        }
        List<WifiInfo> wifiInfos = new ArrayList<>();
        List<WifisData> wifisDataList = gpsInfo.getWifisData();

        if (gpsInfo.getSignalType().intValue() < 3) {
            gpsInfo.setSignalType(SignalTypeEnum.signalWifi.getValue());
        }

        // Only the first WifisData entry is read. Its csq becomes the report's Wi-Fi signal
        // strength even when it lists no access points.
        WifisData wifisData = wifisDataList.get(0);
        List<WiFiMsg> list = wifisData.getWiFiMsg();
        gpsInfo.setWifiSignalStrength(wifisData.getCsq());
        if (list != null && list.size() > 0) {
            // Only MAC and RSSI are copied; WifiInfo's toString decides how each appears in the
            // macs parameter.
            for (WiFiMsg wiFiMsg : list) {
                WifiInfo wifiInfo = new WifiInfo();
                wifiInfo.setMac(wiFiMsg.getMac());
                wifiInfo.setRssi(wiFiMsg.getRssi());
                wifiInfos.add(wifiInfo);
            }
        }
        return wifiInfos;
    }

}
