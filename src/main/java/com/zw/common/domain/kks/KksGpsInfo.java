package com.zw.common.domain.kks;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 康凯斯定位信息(GPS定位包或LBS换算的位置)
 */
@Data
public class KksGpsInfo implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 定位时间 yyMMddHHmmss
     */
    private String time;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadTime;

    /**
     * 卫星数
     */
    private Integer satelliteNumber;

    /**
     * 纬度(转换后, 百万分之一度)
     */
    private Double latitude;

    /**
     * 经度(转换后, 百万分之一度)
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
     * 速度 km/h
     */
    private Integer speed;

    /**
     * 方向
     */
    private Double direction;

    /**
     * 状态(解码后为808状态位)
     */
    private Long status;

    /**
     * 国家代号
     */
    private Integer MCC;

    /**
     * 移动网号
     */
    private Integer MNC;

    /**
     * 位置区码
     */
    private Integer LAC;

    /**
     * 基站编号
     */
    private Integer cellID;

    /**
     * ACC状态
     */
    @JSONField(alternateNames = {"acc"})
    private Integer ACC;

    /**
     * 数据上报模式
     */
    private Integer reportingModel;

    /**
     * 实时/补传: 0 实时, 1 补传
     */
    private Integer supplements;

    /**
     * 里程 km
     */
    private Double mileage;

    /**
     * 信号强度
     */
    private Integer signalStrength;

    /**
     * 报警
     */
    private Integer alarm;

    /**
     * 终端IMEI
     */
    private String imei;

    /**
     * 附加信息
     */
    private JSONArray gpsAttachInfoList;

    public void setStatus(Long status) {
        this.status = status;
    }

    @JSONField(deserialize = false)
    public void setStatus(int status) {
        this.status = (long) status;
    }
}
