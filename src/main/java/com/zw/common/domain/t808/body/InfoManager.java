/*
 * Holds an information on-demand or cancel body: an information type and a flag that chooses
 * between requesting and cancelling it.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 信息点播/取消 0x0303
 */
@Data
public class InfoManager implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 信息类型
     */
    private Integer infoType;

    /**
     * 点播/取消标志
     */
    private Integer flag;
}
