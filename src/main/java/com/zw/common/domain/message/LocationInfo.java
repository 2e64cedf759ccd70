/*
 * Carries one position in the common form that each protocol's data is mapped to. It holds the
 * bound MonitorInfo, alarm and status words, converted and original coordinates, motion, times,
 * signal, battery, attached data and the push-alarm list. The defaults mark a fresh instance as
 * valid and real-time, with zero alarm, status and speed; safety starts at 0.
 */
package com.zw.common.domain.message;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.MonitorInfo;
import com.zw.common.domain.t808.T808MsgBody;
import lombok.Data;

/**
 * 各协议位置数据统一后的位置信息
 */
@Data
public class LocationInfo implements T808MsgBody {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 监控对象信息
     */
    private MonitorInfo monitorInfo;

    /**
     * 协议类型（设备类型）
     */
    private String protocolType;

    /**
     * 报警标志
     */
    private Long alarm = 0L;

    /**
     * 状态
     */
    private Long status = 0L;

    /**
     * 纬度（纠偏后）
     */
    private Double latitude;

    /**
     * 经度（纠偏后）
     */
    private Double longitude;

    /**
     * 原始纬度
     */
    private Double originalLatitude;

    /**
     * 原始经度
     */
    private Double originalLongitude;

    /**
     * 高程（米）
     */
    private Integer altitude;

    /**
     * 速度（km/h）
     */
    private Double gpsSpeed = 0D;

    /**
     * 方向
     */
    private Double direction;

    /**
     * 里程（km）
     */
    private Double gpsMileage;

    /**
     * 定位时间 yyMMddHHmmss
     */
    private String gpsTime;

    /**
     * 平台接收时间 yyMMddHHmmss
     */
    private String uploadtime;

    /**
     * 定位方式
     */
    private Integer locationType;

    /**
     * 卫星数
     */
    private Integer satellitesNumber;

    /**
     * 信号强度
     */
    private Integer signalStrength;

    /**
     * 电量
     */
    private Integer batteryElectricity;

    /**
     * 附加信息
     */
    private JSONArray gpsAttachInfoList;

    /**
     * 需要推送的报警（逗号分隔的报警类型）
     */
    private String allPushAlarmSet;

    /**
     * 是否补传：1 补传
     */
    private Integer reissue = 0;

    /**
     * 是否主动安全协议：1 是
     */
    private int safety;

    /**
     * 定位是否有效：1 有效，0 无效
     */
    private int invalid = 1;

    /**
     * 监控对象状态（前端显示用）
     */
    private Integer vehicleStatus;
}
