/*
 * Carries a driving-record upload request: the command word, a begin and end time in UTC seconds,
 * and the recorder protocol type.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 上报车辆行驶记录请求
 */
@Data
public class UpTravelReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 命令字
     */
    private Integer commandType;

    /**
     * 开始时间(UTC秒)
     */
    private Long beginTime;

    /**
     * 结束时间(UTC秒)
     */
    private Long endTime;

    /**
     * 行驶记录仪协议类型
     */
    private Integer protocolType;
}
