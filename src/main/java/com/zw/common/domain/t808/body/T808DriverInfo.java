/*
 * Holds a driver identity report. It records the card insert or remove status, the time, the IC
 * read result, and the driver name and issuing authority name, each with a separately stored
 * length. It also holds the certificate code, expiry date, identity number, comparison result,
 * type and uid. The length fields are not derived from or checked against their strings. Lombok
 * accessor names follow the field names as written, such as CANameLen and ICResult.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 驾驶员身份信息采集上报 0x0702
 */
@Data
public class T808DriverInfo implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 状态 0x01:插入 0x02:拔出
     */
    private Integer status;

    /**
     * 时间
     */
    private String time;

    /**
     * IC卡读取结果
     */
    private Integer ICResult;

    /**
     * 驾驶员姓名长度
     */
    private Integer driverNameLen;

    /**
     * 驾驶员姓名
     */
    private String driverName;

    /**
     * 从业资格证编码
     */
    private String certificationID;

    /**
     * 发证机构名称长度
     */
    private Integer CANameLen;

    /**
     * 发证机构名称
     */
    private String CAName;

    /**
     * 证件有效期
     */
    private String expiryDate;

    /**
     * 驾驶员身份证号
     */
    private String driverIdentity;

    /**
     * 比对结果
     */
    private Integer match;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 唯一标识
     */
    private String uid;
}
