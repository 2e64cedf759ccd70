package com.zw.common.domain.kks;

import com.alibaba.fastjson2.annotation.JSONField;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 康凯斯报警(电子围栏/闭合/电池移除)
 */
@Data
public class EnclosureAlarm implements T808MsgBody {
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
     * LBS长度
     */
    private Integer lbsLen;

    /**
     * 国家代号
     */
    private Integer mcc;

    /**
     * 移动网号
     */
    private Integer mnc;

    /**
     * 位置区码
     */
    private Integer lac;

    /**
     * 基站编号
     */
    private Integer cellId;

    /**
     * 终端信息
     */
    private Integer device;

    /**
     * 电压等级
     */
    private Integer voltage;

    /**
     * GSM信号强度
     */
    private Integer gsmSignal;

    /**
     * 报警类型
     */
    private Integer alarm;

    /**
     * 语言
     */
    private Integer language;

    /**
     * 围栏编号
     */
    private Integer enclosureId;

    /**
     * 里程
     */
    private Long mileage;

    public void setStatus(Long status) {
        this.status = status;
    }

    @JSONField(deserialize = false)
    public void setStatus(int status) {
        this.status = (long) status;
    }
}
