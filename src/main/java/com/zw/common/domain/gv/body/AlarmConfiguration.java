package com.zw.common.domain.gv.body;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为位置相关报警报告(+RESP:GTTOW、GTDIS、GTIOB、GTSPD、GTSOS、GTRTL、GTDOG、GTIGL、GTHBM、GTGEO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AlarmConfiguration extends GvReport {

    /**
     * 报告ID
     */
    private String reportID;

    /**
     * 报告类型
     */
    private String reportType;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 电池电量百分比
     */
    private String batteryPercentage;

    /**
     * 位置点列表
     */
    private List<GpsGvPosition> positions;

    /**
     * 保留
     */
    private String reserved3;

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
     * 最大次数
     */
    private String maxCount;

    /**
     * 位置点个数
     */
    private String number;

    /**
     * 总里程
     */
    private String mileage;
}
