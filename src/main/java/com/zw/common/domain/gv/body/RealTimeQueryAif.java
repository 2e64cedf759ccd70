package com.zw.common.domain.gv.body;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 移为实时查询:APN及网络信息(+RESP:GTAIF)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RealTimeQueryAif extends GvReport {

    /**
     * APN
     */
    private String APN;

    /**
     * APN用户名
     */
    private String APNUserName;

    /**
     * APN密码
     */
    private String APNPassword;

    /**
     * 备份APN
     */
    private String backupAPN;

    /**
     * 备份APN用户名
     */
    private String backupAPNUserName;

    /**
     * 备份APN密码
     */
    private String backupAPNPassword;

    /**
     * SIM卡ICCID
     */
    private String ICCID;

    /**
     * GSM信号强度
     */
    private String CSQRSSI;

    /**
     * GSM误码率
     */
    private String CSQBER;

    /**
     * 小区ID
     */
    private String cellID;

    /**
     * IP地址
     */
    private String IPaddr;

    /**
     * 主DNS
     */
    private String mainDNS;

    /**
     * 备份DNS
     */
    private String backupDNS;

    /**
     * 保留
     */
    private String reserved1;

    /**
     * 保留
     */
    private String reserved2;

    /**
     * 保留
     */
    private String reserved3;

    /**
     * 保留
     */
    private String reserved4;
}
