/*
 * Holds a terminal general reply body: the answered serial number, the answered message ID and the
 * result, plus fileName and fileSize fields. All are nullable wrapper types with Lombok accessors
 * and no validation.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端通用应答 0x0001
 */
@Data
public class DeviceGeAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNACK;

    /**
     * 应答ID
     */
    private Integer answerIDACK;

    /**
     * 结果
     */
    private Integer result;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件大小
     */
    private Long fileSize;
}
