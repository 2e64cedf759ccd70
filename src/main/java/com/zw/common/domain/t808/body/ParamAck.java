/*
 * Holds a terminal parameter query reply: the answered serial number, the declared parameter
 * count, and the parameter items in an untyped JSONArray whose size is not checked against
 * paramSum.
 */
package com.zw.common.domain.t808.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 查询终端参数应答 0x0104
 */
@Data
public class ParamAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 应答流水号
     */
    private Integer msgSNAck;

    /**
     * 应答参数个数
     */
    private Integer paramSum;

    /**
     * 参数项列表(id、len、value)
     */
    private JSONArray params;
}
