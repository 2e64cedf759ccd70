/*
 * Alarm supervision request: the reporting platform, sub-business type and serial number, then the
 * alarm source, type and time, then the supervision ID, deadline, level and contact details. Times
 * are UTC seconds in Longs. supervisionId is a Long, unlike the Integer in SupervisionAck, so
 * values beyond the Integer range need narrowing when copied across.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 报警督办请求
 */
@Data
public class SupervisionReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 报警平台ID
     */
    private String platformId;

    /**
     * 子业务类型
     */
    private Integer dataType;

    /**
     * 报文序列号
     */
    private Integer msgSn;

    /**
     * 报警信息来源
     */
    private Integer warnSrc;

    /**
     * 报警类型
     */
    private Integer warnType;

    /**
     * 报警时间(UTC秒)
     */
    private Long warnTime;

    /**
     * 报警督办ID
     */
    private Long supervisionId;

    /**
     * 督办截止时间(UTC秒)
     */
    private Long supervisionEndTime;

    /**
     * 督办级别
     */
    private Integer supervisionLevel;

    /**
     * 督办人
     */
    private String supervisor;

    /**
     * 督办联系电话
     */
    private String supervisionTel;

    /**
     * 督办联系电子邮件
     */
    private String supervisionEmal;
}
