/*
 * Wraps certificate request data as a single string field with Lombok-generated accessors.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 数字证书请求
 */
@Data
public class CertRequest implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 证书请求数据
     */
    private String data;
}
