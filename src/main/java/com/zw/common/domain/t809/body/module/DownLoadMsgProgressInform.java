/*
 * Download progress notice pairing the request sessionId with a percent value; nothing here limits
 * percent to the 0 to 100 range.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 远程录像下载进度通知
 */
@Data
public class DownLoadMsgProgressInform implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 对应请求的流水号
     */
    private Integer sessionId;

    /**
     * 下载进度(百分比)
     */
    private Integer percent;
}
