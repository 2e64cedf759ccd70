/*
 * Download control message of two nullable Integers; nothing here checks that type is one of the
 * listed values.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 远程录像下载控制
 */
@Data
public class DownLoadMsgControl implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 对应文件上传消息的流水号
     */
    private Integer sessionId;

    /**
     * 控制类型: 0 暂停, 1 继续, 2 取消
     */
    private Integer type;
}
