/*
 * Holds a subpackage resend request: the original message serial number, a declared count, and the
 * package IDs as a List<Integer>. sum is not kept equal to the list size.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

import java.util.List;

/**
 * 补传分包请求
 */
@Data
public class ReissueSubpackage implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 原始消息流水号
     */
    private Integer initialMsgSN;

    /**
     * 重传包总数
     */
    private Integer sum;

    /**
     * 重传包ID列表
     */
    private List<Integer> reissueIDs;
}
