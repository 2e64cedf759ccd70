/*
 * Extends the shared KKS position fields with the data of a KKS alarm packet: cell-tower codes,
 * terminal status, voltage, GSM signal, alarm type, language, fence number and mileage.
 * @EqualsAndHashCode(callSuper = true) makes equality include the inherited position fields.
 */
package com.zw.common.domain.kks;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 康凯斯报警(电子围栏/闭合/电池移除)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EnclosureAlarm extends KksPosition {
    private static final long serialVersionUID = 1L;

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
}
