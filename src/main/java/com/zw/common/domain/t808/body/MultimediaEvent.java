/*
 * Holds a multimedia event upload body: a Long media data ID plus Integer type, format code, event
 * code and channel ID, all nullable, with Lombok-generated accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 多媒体事件信息上传 0x0800
 */
@Data
public class MultimediaEvent implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 多媒体数据ID
     */
    private Long ID;

    /**
     * 多媒体类型
     */
    private Integer type;

    /**
     * 多媒体格式编码
     */
    private Integer formatCode;

    /**
     * 事件项编码
     */
    private Integer eventCode;

    /**
     * 通道ID
     */
    private Integer wayID;
}
