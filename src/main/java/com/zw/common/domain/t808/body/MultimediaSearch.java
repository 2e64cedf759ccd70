/*
 * Holds a stored multimedia search body: type, channel, event code and a start and end time window
 * as strings. MultimediaUpload extends this class, so a change to these fields also changes that
 * message.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 存储多媒体数据检索 0x8802
 */
@Data
public class MultimediaSearch implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 多媒体类型
     */
    private Integer type;

    /**
     * 通道ID
     */
    private Integer wayID;

    /**
     * 事件项编码
     */
    private Integer eventCode;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;
}
