/*
 * Converts position payloads from several terminal protocols into the unified LocationInfo, or
 * into LocationStromInfo for storage. Each builder follows the same path: it attaches the monitor,
 * fills coordinates, speed and times with null defaults, and then sets the invalid flag from
 * validity once the coordinates are final. Protocol type comes from the monitor's device type,
 * except in getF3Location, which prefers the payload's own type. Storage records are made by
 * copying a finished LocationInfo field by field and then adding raw base-station, Wi-Fi,
 * electricity-check and OBD data.
 */
package com.zw.common.domain.message;

import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.bd.body.BdGpsInfo;
import com.zw.common.domain.bsj.GpsInfo;
import com.zw.common.domain.gv.GvLocationMsgBody;
import com.zw.common.domain.kks.EnclosureAlarm;
import com.zw.common.domain.kks.KksGpsInfo;
import com.zw.common.domain.kks.KksPosition;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.th.body.ThLocation;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 各协议位置数据转换为统一的位置信息
 */
public final class LocationInfoUtil {

    /**
     * 位置信息是否可以继续处理：需有绑定的监控对象，补传标识为空时视为实时数据
     *
     * @param info 位置信息
     * @return 可处理返回 true
     */
    public static boolean clickReissue(LocationStromInfo info) {
        // A null record, or a record with no bound monitor, counts as not processable and is left
        // untouched.
        if (info == null || info.getMonitorInfo() == null) {
            return false;
        }
        // This mutates the passed record. A null reissue flag becomes 0, so later readers treat it
        // as real-time data. An existing value, even a non-zero one, is kept.
        if (info.getReissue() == null) {
            info.setReissue(0);
        }
        return true;
    }

    /**
     * F3/交通部协议位置
     */
    public static LocationInfo getF3Location(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        LocationInfo info = new LocationInfo();
        info.setMonitorInfo(monitorInfo);
        // The payload's protocol type wins when it is non-empty. A null or empty value falls back
        // to the monitor's device type, which is itself null when monitorInfo is null.
        info.setProtocolType(StringUtils.isNotEmpty(gpsInfo.getProtocolType()) ? gpsInfo.getProtocolType()
                : deviceType(monitorInfo));
        info.setAlarm(nvl(gpsInfo.getAlarm()));
        info.setStatus(nvl(gpsInfo.getStatus()));
        info.setLatitude(gpsInfo.getLatitude());
        info.setLongitude(gpsInfo.getLongitude());
        info.setOriginalLatitude(gpsInfo.getOriginalLatitude());
        info.setOriginalLongitude(gpsInfo.getOriginalLongitude());
        info.setAltitude(gpsInfo.getAltitude());
        // Speed defaults to 0.0 when absent, while direction stays null; the other builders split
        // the two the same way.
        info.setGpsSpeed(gpsInfo.getSpeed() == null ? 0D : gpsInfo.getSpeed());
        info.setDirection(gpsInfo.getDirection() == null ? null : gpsInfo.getDirection().doubleValue());
        info.setGpsTime(gpsInfo.getTime());
        // A blank upload time is replaced by the current time from DateTimeUtil.
        info.setUploadtime(uploadTime(gpsInfo.getUploadtime()));
        info.setLocationType(gpsInfo.getLocationType());
        info.setSignalStrength(gpsInfo.getSignalStrength());
        info.setBatteryElectricity(gpsInfo.getBatteryElectricity());
        info.setGpsAttachInfoList(gpsInfo.getGpsAttachInfoList());
        // A missing reissue flag becomes 0 here as well, matching clickReissue.
        info.setReissue(gpsInfo.getReissue() == null ? 0 : gpsInfo.getReissue());
        // Safety is 1 only when the resolved protocol type maps to a JttProtocolTypeEnum entry
        // whose isSafety is true. A type with no enum entry gives 0.
        JttProtocolTypeEnum type = JttProtocolTypeEnum.getByType(info.getProtocolType());
        info.setSafety(type != null && type.isSafety() ? 1 : 0);
        // This must run after latitude and longitude are set, because validity reads them back
        // from info.
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * 超长待机（ASO）协议位置
     */
    public static LocationInfo getASOLocation(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        // The ASO layout is converted exactly like F3, including the protocol-type fallback and
        // the safety flag.
        return getF3Location(gpsInfo, monitorInfo);
    }

    /**
     * 博实结协议位置
     */
    public static LocationInfo getBSJLocation(GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        LocationInfo info = new LocationInfo();
        info.setMonitorInfo(monitorInfo);
        // Protocol type always comes from the monitor here; a null monitor gives null.
        info.setProtocolType(deviceType(monitorInfo));
        info.setAlarm(nvl(gpsInfo.getAlarm()));
        // Status is widened through longValue, and a null status becomes 0.
        info.setStatus(gpsInfo.getStatus() == null ? 0L : gpsInfo.getStatus().longValue());
        info.setLatitude(gpsInfo.getLatitude());
        info.setLongitude(gpsInfo.getLongitude());
        info.setOriginalLatitude(gpsInfo.getOriginalLatitude());
        info.setOriginalLongitude(gpsInfo.getOriginalLongitude());
        info.setGpsSpeed(gpsInfo.getSpeed() == null ? 0D : gpsInfo.getSpeed().doubleValue());
        // Mileage stays null when absent, unlike speed.
        info.setGpsMileage(gpsInfo.getMileage() == null ? null : gpsInfo.getMileage().doubleValue());
        info.setGpsTime(gpsInfo.getTime());
        info.setUploadtime(uploadTime(gpsInfo.getUploadtime()));
        info.setLocationType(gpsInfo.getLocationType());
        info.setSignalStrength(gpsInfo.getSignalStrength());
        info.setBatteryElectricity(gpsInfo.getElectricity());
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * 北斗天地协议位置
     */
    public static LocationInfo getBDLocation(BdGpsInfo gpsInfo, MonitorInfo monitorInfo) {
        LocationInfo info = new LocationInfo();
        info.setMonitorInfo(monitorInfo);
        // BdGpsInfo 的协议类型是报文类型(T3/T4/T5), 不是设备类型
        info.setProtocolType(deviceType(monitorInfo));
        // Coordinates arrive as text. Blank or unparsable values become null, which later makes
        // validity return 0.
        Double latitude = toDouble(gpsInfo.getLatitude());
        Double longitude = toDouble(gpsInfo.getLongitude());
        long status = 0L;
        // The parsed latitude is stored as given. A southern hemisphere is recorded only as status
        // bit 2 (value 4), and only when the latitude parsed.
        if (latitude != null && "S".equalsIgnoreCase(StringUtils.trim(gpsInfo.getLatitudeHemisphere()))) {
            status |= 1L << 2;
        }
        // A western hemisphere sets status bit 3 (value 8), again only when the longitude parsed.
        if (longitude != null && "W".equalsIgnoreCase(StringUtils.trim(gpsInfo.getLongitudeHemisphere()))) {
            status |= 1L << 3;
        }
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        info.setOriginalLatitude(latitude);
        info.setOriginalLongitude(longitude);
        Double altitude = toDouble(gpsInfo.getAltitude());
        // Altitude text is truncated toward zero; for example "123.9" becomes 123.
        info.setAltitude(altitude == null ? null : altitude.intValue());
        Double speed = toDouble(gpsInfo.getSpeed());
        info.setGpsSpeed(speed == null ? 0D : speed);
        info.setDirection(toDouble(gpsInfo.getBearing()));
        info.setGpsTime(gpsInfo.getVtime());
        info.setUploadtime(uploadTime(gpsInfo.getUploadtime()));
        info.setLocationType(toInteger(gpsInfo.getLocationType()));
        info.setSatellitesNumber(toInteger(gpsInfo.getSatellitesNumber()));
        info.setSignalStrength(toInteger(gpsInfo.getSignalStrength()));
        info.setInvalid(validity(info));
        // Status bit 1 (value 2) copies invalid == 1, so the status must be assembled after
        // validity. For example, a parsed fix at S and W gives 2 | 4 | 8 = 14.
        if (info.getInvalid() == 1) {
            status |= 1L << 1;
        }
        info.setStatus(status);
        return info;
    }

    /**
     * 天禾协议位置
     */
    public static LocationInfo getTHLocation(ThLocation location, MonitorInfo monitorInfo) {
        LocationInfo info = new LocationInfo();
        info.setMonitorInfo(monitorInfo);
        info.setProtocolType(deviceType(monitorInfo));
        info.setStatus(nvl(location.getVehicleStatus()));
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setOriginalLatitude(location.getOriginalLatitude());
        info.setOriginalLongitude(location.getOriginalLongitude());
        info.setGpsSpeed(location.getSpeed() == null ? 0D : location.getSpeed());
        info.setDirection(location.getDirection() == null ? null : location.getDirection().doubleValue());
        info.setGpsMileage(location.getMileage());
        info.setGpsTime(location.getTime());
        info.setUploadtime(uploadTime(location.getUploadTime()));
        info.setLocationType(location.getLocationType());
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * GV协议位置
     */
    public static LocationInfo getGVLocation(GvLocationMsgBody body, MonitorInfo monitorInfo) {
        LocationInfo info = new LocationInfo();
        info.setMonitorInfo(monitorInfo);
        info.setProtocolType(deviceType(monitorInfo));
        // Alarm and status arrive as strings. toLong truncates "12.7" to 12, and blank or
        // non-numeric text ends up as 0 through nvl.
        info.setAlarm(nvl(toLong(body.getAlarm())));
        info.setStatus(nvl(toLong(body.getStatus())));
        info.setLatitude(toDouble(body.getLatitude()));
        info.setLongitude(toDouble(body.getLongitude()));
        info.setOriginalLatitude(toDouble(body.getOriginalLatitude()));
        info.setOriginalLongitude(toDouble(body.getOriginalLongitude()));
        Double altitude = toDouble(body.getAltitude());
        info.setAltitude(altitude == null ? null : altitude.intValue());
        Double speed = toDouble(body.getSpeed());
        info.setGpsSpeed(speed == null ? 0D : speed);
        info.setDirection(toDouble(body.getDirection()));
        // Mileage text that is blank or does not parse leaves gpsMileage null.
        info.setGpsMileage(toDouble(body.getMileage()));
        info.setSignalStrength(toInteger(body.getSignalStrength()));
        info.setLocationType(toInteger(body.getLocationType()));
        info.setGpsTime(body.getTime());
        info.setUploadtime(uploadTime(body.getUploadTime()));
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * 康凯斯协议位置
     */
    public static LocationStromInfo getKksLocation(KksGpsInfo gpsInfo, MonitorInfo monitorInfo) {
        // The shared fields come from kksLocation using this payload's alarm. The steps below then
        // overwrite or add to them.
        LocationStromInfo info = kksLocation(gpsInfo, monitorInfo, gpsInfo.getAlarm());
        // Only fixes whose location type equals LOCATION_TYPE_LBS are rescaled; for example,
        // 30123456 becomes 30.123456. The original coordinates keep the values kksLocation copied.
        if (Objects.equals(gpsInfo.getLocationType(), ConstantUtil.LOCATION_TYPE_LBS)) {
            // 基站换算的位置(KksMsgHandler)以百万分之一度给出
            info.setLatitude(gpsInfo.getLatitude() / 1000000D);
            info.setLongitude(gpsInfo.getLongitude() / 1000000D);
        }
        info.setGpsMileage(gpsInfo.getMileage());
        info.setSignalStrength(gpsInfo.getSignalStrength());
        info.setGpsAttachInfoList(gpsInfo.getGpsAttachInfoList());
        // validity runs after the rescale, so it judges the final coordinates.
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * 康凯斯协议围栏/防拆报警位置
     */
    public static LocationStromInfo getKksLocation(EnclosureAlarm alarm, MonitorInfo monitorInfo) {
        // Geofence and tamper alarms reuse the shared KKS fields. The mileage is widened to
        // double, and the GSM signal serves as the signal strength.
        LocationStromInfo info = kksLocation(alarm, monitorInfo, alarm.getAlarm());
        info.setGpsMileage(alarm.getMileage() == null ? null : alarm.getMileage().doubleValue());
        info.setSignalStrength(alarm.getGsmSignal());
        // kksLocation leaves invalid unset, so this call is what fills it.
        info.setInvalid(validity(info));
        return info;
    }

    /**
     * 康凯斯定位信息与报警共有的位置字段
     */
    private static LocationStromInfo kksLocation(KksPosition position, MonitorInfo monitorInfo, Integer alarm) {
        // This sets no invalid flag, so every caller must call validity after adjusting
        // coordinates.
        LocationStromInfo info = new LocationStromInfo();
        info.setMonitorInfo(monitorInfo);
        info.setProtocolType(deviceType(monitorInfo));
        // A null Integer alarm becomes 0L.
        info.setAlarm(alarm == null ? 0L : alarm.longValue());
        info.setStatus(nvl(position.getStatus()));
        info.setLatitude(position.getLatitude());
        info.setLongitude(position.getLongitude());
        info.setOriginalLatitude(position.getOriginalLatitude());
        info.setOriginalLongitude(position.getOriginalLongitude());
        info.setGpsSpeed(position.getSpeed() == null ? 0D : position.getSpeed().doubleValue());
        info.setDirection(position.getDirection());
        info.setGpsTime(position.getTime());
        info.setUploadtime(uploadTime(position.getUploadTime()));
        info.setLocationType(position.getLocationType());
        info.setSatellitesNumber(position.getSatelliteNumber());
        return info;
    }

    /**
     * 杭州OBD协议位置
     */
    public static LocationStromInfo getHzObdLocation(T808GpsInfo gpsInfo, MonitorInfo monitorInfo) {
        // The record is built from the F3 conversion and then enriched with base-station, Wi-Fi,
        // electricity-check and OBD data from the same payload.
        return LocationToStrom(getF3Location(gpsInfo, monitorInfo), gpsInfo);
    }

    /**
     * 转为存储用位置信息
     */
    public static LocationStromInfo LocationToStrom(LocationInfo info) {
        LocationStromInfo strom = new LocationStromInfo();
        copy(info, strom);
        return strom;
    }

    /**
     * 转为存储用位置信息，附带交通部/F3位置中的基站、Wi-Fi、电量及 OBD 数据
     */
    public static LocationStromInfo LocationToStrom(LocationInfo info, T808GpsInfo gpsInfo) {
        // The payload's original coordinates are passed again, but they only override the copied
        // values when non-null.
        LocationStromInfo strom = LocationToStrom(info, gpsInfo.getOriginalLongitude(), gpsInfo.getOriginalLatitude(),
                gpsInfo.getLbsData(), gpsInfo.getWifisData());
        strom.setElecData(gpsInfo.getElectricityCheck());
        strom.setObd(gpsInfo.getObd());
        return strom;
    }

    /**
     * 转为存储用位置信息，附带原始经纬度、基站及 Wi-Fi 数据
     */
    public static LocationStromInfo LocationToStrom(LocationInfo info, Double originalLongitude,
                                                    Double originalLatitude, List<?> lbsData, List<?> wifisData) {
        LocationStromInfo strom = LocationToStrom(info);
        // Null originals keep the copied values instead of erasing them.
        if (originalLongitude != null) {
            strom.setOriginalLongitude(originalLongitude);
        }
        if (originalLatitude != null) {
            strom.setOriginalLatitude(originalLatitude);
        }
        // The base-station and Wi-Fi lists are assigned even when null.
        strom.setLbsData(lbsData);
        strom.setWifisData(wifisData);
        return strom;
    }

    /**
     * Copies each LocationInfo property, including allPushAlarmSet and vehicleStatus, which no
     * builder here fills. Fields declared only on LocationStromInfo are not touched. A new
     * LocationInfo property must be added here, or storage records will lack it.
     */
    private static void copy(LocationInfo from, LocationInfo to) {
        to.setMonitorInfo(from.getMonitorInfo());
        to.setProtocolType(from.getProtocolType());
        to.setAlarm(from.getAlarm());
        to.setStatus(from.getStatus());
        to.setLatitude(from.getLatitude());
        to.setLongitude(from.getLongitude());
        to.setOriginalLatitude(from.getOriginalLatitude());
        to.setOriginalLongitude(from.getOriginalLongitude());
        to.setAltitude(from.getAltitude());
        to.setGpsSpeed(from.getGpsSpeed());
        to.setDirection(from.getDirection());
        to.setGpsMileage(from.getGpsMileage());
        to.setGpsTime(from.getGpsTime());
        to.setUploadtime(from.getUploadtime());
        to.setLocationType(from.getLocationType());
        to.setSatellitesNumber(from.getSatellitesNumber());
        to.setSignalStrength(from.getSignalStrength());
        to.setBatteryElectricity(from.getBatteryElectricity());
        to.setGpsAttachInfoList(from.getGpsAttachInfoList());
        to.setAllPushAlarmSet(from.getAllPushAlarmSet());
        to.setReissue(from.getReissue());
        to.setSafety(from.getSafety());
        to.setInvalid(from.getInvalid());
        to.setVehicleStatus(from.getVehicleStatus());
    }

    /**
     * 经纬度都有且不全为0时定位有效
     */
    private static int validity(LocationInfo info) {
        // Returns 1 only when both coordinates are present and not both exactly 0. For example,
        // (0, 0) gives 0, (0, 116.4) gives 1, and a null on either side gives 0.
        Double latitude = info.getLatitude();
        Double longitude = info.getLongitude();
        if (latitude == null || longitude == null) {
            return 0;
        }
        return latitude == 0D && longitude == 0D ? 0 : 1;
    }

    private static String deviceType(MonitorInfo monitorInfo) {
        // The monitor is null-safe here; a null monitor yields a null device type.
        return monitorInfo == null ? null : monitorInfo.getDeviceType();
    }

    private static String uploadTime(String time) {
        // Null, empty and whitespace-only times all count as blank.
        return StringUtils.isBlank(time) ? DateTimeUtil.getNowTimeToyymmddhhmmss() : time;
    }

    private static Long nvl(Long value) {
        // Maps a null Long to 0L and returns any other value unchanged.
        return Objects.isNull(value) ? 0L : value;
    }

    private static Double toDouble(String value) {
        // The text is trimmed before parsing, so " 12.5 " gives 12.5. Blank or non-numeric text
        // such as "abc" gives null instead of throwing.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInteger(String value) {
        Double d = toDouble(value);
        // The text is parsed as a double first, so "3.9" becomes 3. Values beyond the int range
        // saturate at the int limits.
        return d == null ? null : d.intValue();
    }

    private static Long toLong(String value) {
        Double d = toDouble(value);
        // Uses the same path as toInteger but narrows to long, so "12.7" becomes 12.
        return d == null ? null : d.longValue();
    }
}
