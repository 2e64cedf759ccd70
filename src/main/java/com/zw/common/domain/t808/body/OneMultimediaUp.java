/*
 * Holds a single stored multimedia upload command: an Integer media ID and a delete flag, both
 * nullable, with Lombok accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 单条存储多媒体数据检索上传命令 0x8805
 */
@Data
public class OneMultimediaUp implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 多媒体ID
     */
    private Integer ID;

    /**
     * 删除标志
     */
    private Integer deleteSign;
}
