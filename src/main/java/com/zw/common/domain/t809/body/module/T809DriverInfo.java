/*
 * Driver identity module implementing MainModule: name, ID number, licence, issuing body, validity
 * in UTC seconds, face recognition and match results as Integers, and a unique uid string.
 */
package com.zw.common.domain.t809.body.module;

import lombok.Data;

/**
 * 驾驶员身份信息
 */
@Data
public class T809DriverInfo implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 驾驶员姓名
     */
    private String driverName;

    /**
     * 身份证编号
     */
    private String driverId;

    /**
     * 从业资格证号
     */
    private String licence;

    /**
     * 发证机构名称
     */
    private String orgName;

    /**
     * 证件有效期(UTC秒)
     */
    private Long validDate;

    /**
     * 人脸识别结果
     */
    private Integer drilerFace;

    /**
     * 比对结果
     */
    private Integer match;

    /**
     * 驾驶员唯一标识
     */
    private String uid;
}
