/*
 * Holds the reply to an immediate camera capture command. sum and the fastjson2 JSONArray list are
 * independent fields, so the declared count and the list size can differ.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 摄像头立即拍摄命令应答 0x0805
 */
@Data
public class CameraAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNAck;

    /**
     * 结果
     */
    private Integer result;

    /**
     * 多媒体ID个数
     */
    private Integer sum;

    /**
     * 多媒体ID列表
     */
    private JSONArray list;
}
