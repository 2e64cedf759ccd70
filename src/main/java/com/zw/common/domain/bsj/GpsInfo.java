/*
 * Carries one decoded BSJ position report, and can be passed wherever a T808MsgBody is expected.
 * Coordinates come in pairs: latitude and longitude hold the converted values, while
 * originalLatitude and originalLongitude hold the degrees as received. Beside the fix, it keeps
 * vehicle state words A to D, device settings, battery and voltage, and ACAR alarm and GSM details
 * as JSON objects. It also keeps base-station and Wi-Fi lists for network positioning. Lombok
 * @Data generates accessors plus equals and hashCode over every field. signalStrength is a
 * primitive and reads 0 when unset, while the boxed fields read null.
 */
package com.zw.common.domain.bsj;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.LbsMsg;
import com.zw.common.domain.t808.body.WiFiMsg;

import java.util.List;

import lombok.Data;

/**
 * 博实结定位信息
 */
@Data
public class GpsInfo implements T808MsgBody {
    /**
     * A fixed serialVersionUID keeps serialized bodies compatible across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 定位时间
     */
    private String time;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadtime;

    /**
     * 纬度(转换后)
     */
    private Double latitude;

    /**
     * 经度(转换后)
     */
    private Double longitude;

    /**
     * 原始纬度(度)
     */
    private Double originalLatitude;

    /**
     * 原始经度(度)
     */
    private Double originalLongitude;

    /**
     * 定位方式
     */
    private Integer locationType;

    /**
     * 速度
     */
    private Integer speed;

    /**
     * 方向
     */
    private Integer status;

    /**
     * 定位与天线状态
     */
    private Integer antenna;

    /**
     * ACC状态
     */
    private Integer acc;

    /**
     * 里程
     */
    private Integer mileage;

    /**
     * 车辆状态A
     */
    private Integer stateA;

    /**
     * 车辆状态B
     */
    private Integer stateB;

    /**
     * 车辆状态C
     */
    private Integer stateC;

    /**
     * 车辆状态D
     */
    private Integer stateD;

    /**
     * 停车超时时间
     */
    private Integer parkingTimeout;

    /**
     * 超速设置
     */
    private Integer overspeedSet;

    /**
     * 围栏编号
     */
    private Integer railNum;

    /**
     * 定时拍照时间
     */
    private Integer sendPicturesTime;

    /**
     * 标识
     */
    private Integer signID;

    /**
     * AD值
     */
    private String ad;

    /**
     * ACAR报警信息
     */
    private JSONObject acarAlarm;

    /**
     * 主机类型
     */
    private String hostType;

    /**
     * 多基站
     */
    private List<LbsMsg> manyLBS;

    /**
     * 单基站
     */
    private List<LbsMsg> singleLBS;

    /**
     * 电量
     */
    private Integer electricity;

    /**
     * 电压
     */
    private String voltage;

    /**
     * A5E GSM信息
     */
    private JSONObject a5eGsmInfo;

    /**
     * 调试信息
     */
    private String debugging;

    /**
     * WIFI信息
     */
    private List<WiFiMsg> wifis;

    /**
     * 报警
     */
    private Long alarm;

    /**
     * 信号强度
     */
    private int signalStrength;
}
