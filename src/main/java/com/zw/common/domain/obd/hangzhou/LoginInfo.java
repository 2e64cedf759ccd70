/*
 * Holds the body of a Hangzhou OBD vehicle login, carried as a T808MsgBody: collection time, login
 * serial number and the SIM's ICCID as text.
 */
package com.zw.common.domain.obd.hangzhou;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * OBD(杭州)车辆登录信息
 */
@Data
public class LoginInfo implements T808MsgBody {
    private static final long serialVersionUID = 1L;

    /**
     * 数据采集时间
     */
    private String collectTime;

    /**
     * 登录流水号
     */
    private Integer msgSn;

    /**
     * SIM卡号(ICCID)
     */
    private String simNo;
}
