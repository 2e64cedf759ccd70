/*
 * Carries an emergency-access request telling a vehicle to connect to a supervision platform: an
 * auth code, dial-up access point, user name and password, server address, TCP and UDP ports, and
 * an end time in UTC seconds.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 车辆应急接入监管平台请求
 */
@Data
public class UrgencyMonitorReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 监管平台鉴权码
     */
    private String authenicationCode;

    /**
     * 拨号点名称
     */
    private String accessPointName;

    /**
     * 拨号用户名
     */
    private String userName;

    /**
     * 拨号密码
     */
    private String passWord;

    /**
     * 服务器地址
     */
    private String serverIp;

    /**
     * TCP端口
     */
    private Integer tcpPort;

    /**
     * UDP端口
     */
    private Integer udpPort;

    /**
     * 结束时间(UTC秒)
     */
    private Long endTime;
}
