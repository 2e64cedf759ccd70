/*
 * Carries a terminal upgrade-result report: the upgrade type, result, control type, answered
 * serial number, status, progress and error code. Each is a nullable Integer with Lombok-generated
 * accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端升级结果通知 0x0108
 */
@Data
public class UploadAck implements T808MsgBody {

    /**
     * Explicit UID, so serialization does not depend on a hash computed from the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 升级类型
     */
    private Integer uploadType;

    /**
     * 升级结果
     */
    private Integer result;

    /**
     * 控制类型
     */
    private Integer controlType;

    /**
     * 应答流水号
     */
    private Integer msgSnAck;

    /**
     * 升级状态
     */
    private Integer status;

    /**
     * 升级进度
     */
    private Integer progress;

    /**
     * 错误码
     */
    private Integer errorCode;
}
