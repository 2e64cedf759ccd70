package com.zw.common.domain.gv;

import lombok.Data;

/**
 * 移为位置信息(交给平台的单个位置点)
 */
@Data
public class GvLocationMsgBody {

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 监控对象ID
     */
    private String vehicleId;

    /**
     * 报警标志
     */
    private String alarm;

    /**
     * 状态
     */
    private String status;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 原始纬度
     */
    private String originalLatitude;

    /**
     * 原始经度
     */
    private String originalLongitude;

    /**
     * 海拔
     */
    private String altitude;

    /**
     * 速度(km/h)
     */
    private String speed;

    /**
     * 方向
     */
    private String direction;

    /**
     * 里程
     */
    private String mileage;

    /**
     * 信号强度
     */
    private String signalStrength;

    /**
     * 定位方式
     */
    private String locationType;

    /**
     * 定位时间
     */
    private String time;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadTime;
}
