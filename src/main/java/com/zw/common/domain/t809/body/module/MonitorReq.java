/*
 * One-way listening request carrying only the callback phone number as a String.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 车辆单向监听请求
 */
@Data
public class MonitorReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 回拨电话号码
     */
    private String monitorTel;
}
