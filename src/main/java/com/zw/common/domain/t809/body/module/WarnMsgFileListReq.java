/*
 * Carries a request for an alarm's attachment list, keyed by the alarm info id string.
 */
package com.zw.common.domain.t809.body.module;

import java.io.Serializable;

import lombok.Data;

/**
 * 报警附件目录请求
 */
@Data
public class WarnMsgFileListReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 报警信息ID
     */
    private String infoId;
}
