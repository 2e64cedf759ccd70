/*
 * Holds a position report body. It carries the alarm and status bit fields as Long, corrected and
 * original coordinates, altitude, speed, direction, time strings, the raw bytes, and extension
 * data from the f3 package for electricity, base station, WiFi and OBD values. Two fields have
 * defaults: gpsAttachInfoList starts as an empty JSONArray and reissue starts at 0. A fresh
 * instance therefore reports no attachments and not-resent until these are set. status has two
 * hand-written setters, which stops Lombok from generating its own.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.f3.ElectricityCheck;
import com.zw.common.domain.t808.body.f3.LbsData;
import com.zw.common.domain.t808.body.f3.ObdData;
import com.zw.common.domain.t808.body.f3.WifisData;

import lombok.Data;

import java.util.List;

/**
 * 位置信息汇报 0x0200
 */
@Data
public class T808GpsInfo implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 报警标志
     */
    private Long alarm;

    /**
     * 状态
     */
    private Long status;

    /**
     * 纬度(纠偏后，南纬为负)
     */
    private Double latitude;

    /**
     * 经度(纠偏后，西经为负)
     */
    private Double longitude;

    /**
     * 终端上报的原始纬度
     */
    private Double originalLatitude;

    /**
     * 终端上报的原始经度
     */
    private Double originalLongitude;

    /**
     * 高程(米)
     */
    private Integer altitude;

    /**
     * 速度(km/h)
     */
    private Double speed;

    /**
     * 方向(0-359)
     */
    private Integer direction;

    /**
     * 定位时间 yyMMddHHmmss
     */
    private String time;

    /**
     * 平台接收时间 yyMMddHHmmss
     */
    private String uploadtime;

    /**
     * 协议类型
     */
    private String protocolType;

    /**
     * 位置附加信息列表(gpsAttachInfoID、gpsAttachInfoLen 及各项值)
     */
    private JSONArray gpsAttachInfoList = new JSONArray();

    /**
     * 行驶记录功能获取的速度(km/h)，附加信息 0x03
     */
    private Double grapherSpeed;

    /**
     * 原始位置数据
     */
    private byte[] original;

    /**
     * 是否补传 0:否 1:是
     */
    private Integer reissue = 0;

    /**
     * 定位类型
     */
    private Integer locationType;

    /**
     * 定位模式
     */
    private Integer locationPattern;

    /**
     * 信号强度
     */
    private Integer signalStrength;

    /**
     * 信号类型
     */
    private Integer signalType;

    /**
     * WiFi信号强度
     */
    private Integer wifiSignalStrength;

    /**
     * 电池电量
     */
    private Integer batteryElectricity;

    /**
     * 终端版本
     */
    private String terminalVersion;

    /**
     * 电量检测数据
     */
    private ElectricityCheck electricityCheck;

    /**
     * 基站数据
     */
    private List<LbsData> lbsData;

    /**
     * WiFi数据
     */
    private List<WifisData> wifisData;

    /**
     * OBD数据
     */
    private ObdData obd;

    /**
     * 流水号
     */
    private Integer swiftNumber;

    /**
     * 状态位(OBD 等以 int 给出)
     */
    public void setStatus(int status) {
        // The int is widened with sign extension, so -1 becomes -1L rather than 4294967295. An
        // Integer argument unboxes into this overload, so a null Integer throws here.
        this.status = (long) status;
    }

    /**
     * Taking a Long lets callers pass null or an already widened value. A null literal selects
     * this overload because an int cannot hold null.
     */
    public void setStatus(Long status) {
        this.status = status;
    }
}
