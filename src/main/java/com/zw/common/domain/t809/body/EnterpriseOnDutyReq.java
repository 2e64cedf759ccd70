/*
 * Enterprise on-duty check request: enterprise, checker, a Long info ID and length, and the
 * content text; infoLength is stored separately, so nothing here keeps it in step with
 * infoContent.
 */
package com.zw.common.domain.t809.body;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业查岗请求
 */
@Data
public class EnterpriseOnDutyReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 查岗企业
     */
    private String enterprise;

    /**
     * 查岗人员
     */
    private String gangman;

    /**
     * 信息ID
     */
    private Long infoId;

    /**
     * 信息长度
     */
    private Long infoLength;

    /**
     * 信息内容
     */
    private String infoContent;
}
