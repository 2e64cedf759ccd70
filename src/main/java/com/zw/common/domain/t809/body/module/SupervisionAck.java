/*
 * Alarm supervision reply pairing a supervision ID with a result; the ID is an Integer here, while
 * SupervisionReq holds it as a Long.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 报警督办应答
 */
@Data
public class SupervisionAck implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 报警督办ID
     */
    private Integer supervisionId;

    /**
     * 处理结果
     */
    private Integer result;
}
