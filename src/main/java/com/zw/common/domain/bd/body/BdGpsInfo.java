package com.zw.common.domain.bd.body;

import com.zw.common.domain.bd.BdMsgBody;

import lombok.Data;

/**
 * 北斗天地位置信息
 * 格式: [{用户码},{协议(T3/T4/T7)},{时间},{电池电压},{信号强度},{定位方式},{卫星数},
 *       {经度半球},{经度},{纬度半球},{纬度},{海拔},{方向},{速度}]{校验码}
 */
@Data
public class BdGpsInfo implements BdMsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 用户识别码
     */
    private String userCode;

    /**
     * 协议类型 T3/T4/T5/T7
     */
    private String protocolType;

    /**
     * 定位时间
     */
    private String vtime;

    /**
     * 上传时间 yyMMddHHmmss
     */
    private String uploadtime;

    /**
     * 电池电压
     */
    private String batteryVoltage;

    /**
     * 信号强度
     */
    private String signalStrength;

    /**
     * 定位方式: 1 GPS定位
     */
    private String locationType;

    /**
     * 卫星数
     */
    private String satellitesNumber;

    /**
     * 纬度半球 N/S
     */
    private String latitudeHemisphere;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 经度半球 E/W
     */
    private String longitudeHemisphere;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 海拔
     */
    private String altitude;

    /**
     * 方向
     */
    private String bearing;

    /**
     * 速度
     */
    private String speed;

    /**
     * 校验结果: 0 正确, 1 错误
     */
    private int flag;
}
