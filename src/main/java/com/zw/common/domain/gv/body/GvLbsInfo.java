package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;

/**
 * 移为基站信息报告(+RESP:GTGSM、GTLBS)
 */
@Data
public class GvLbsInfo {

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 唯一ID(IMEI)
     */
    private String uniqueID;

    /**
     * 定位类型
     */
    private String fixType;

    /**
     * 基站列表(当前基站+相邻基站)
     */
    private List<GpsGvLbs> lbs;

    /**
     * 发送时间(UTC转北京时间)
     */
    private String sendTime;

    /**
     * 计数器
     */
    private String countNumber;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 触发类型
     */
    private String triggerType;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 电池电量百分比
     */
    private String batteryPercentage;

    /**
     * 光照强度
     */
    private String lightLevel;

    /**
     * 保留
     */
    private String reserved;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 扩展组件掩码
     */
    private String extendComponentMask;

    /**
     * GSM信号强度
     */
    private String csqrssi;

    /**
     * GSM误码率
     */
    private String csqber;

    /**
     * 卫星数
     */
    private String satellites;

    /**
     * 报告次数
     */
    private String reportCount;

    /**
     * 最大次数
     */
    private String maxCount;
}
