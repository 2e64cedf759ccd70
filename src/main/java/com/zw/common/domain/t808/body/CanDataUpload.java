/*
 * Holds a CAN bus upload: a declared item count, the receive time as text, and the items as an
 * untyped fastjson2 JSONArray that is not checked against the count.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * CAN总线数据上传 0x0705
 */
@Data
public class CanDataUpload implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 数据项个数
     */
    private Integer sum;

    /**
     * CAN总线数据接收时间
     */
    private String time;

    /**
     * CAN总线数据项
     */
    private JSONArray datas;
}
