/*
 * Holds one alarm attachment media item: the terminal phone number, alarm identifier, time, media
 * type, sequence number and a reserved value. It is a Serializable item rather than a message
 * body.
 */
package com.zw.common.domain.t808.body;

import lombok.Data;

import java.io.Serializable;

/**
 * 报警附件多媒体信息项
 */
@Data
public class MediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 终端手机号
     */
    private String simcardNumber;

    /**
     * 报警标识号
     */
    private Integer alarmIdent;

    /**
     * 时间
     */
    private String time;

    /**
     * 多媒体类型
     */
    private Integer multiType;

    /**
     * 序号
     */
    private Integer serialNumber;

    /**
     * 预留
     */
    private Integer reserve;
}
