/*
 * Holds a search reply body: the answered serial number, the declared total item count, and the
 * search items as an untyped JSONArray, kept independent of each other.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 存储多媒体数据检索应答 0x0802
 */
@Data
public class MultimediaSearchAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSN;

    /**
     * 多媒体数据总项数
     */
    private Integer sum;

    /**
     * 检索项
     */
    private JSONArray searchDatas;
}
