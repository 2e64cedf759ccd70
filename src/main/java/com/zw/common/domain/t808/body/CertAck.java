/*
 * Holds a certificate reply body and has Lombok no-argument and all-argument constructors. The
 * all-argument constructor takes (result, cert) in field order, because the static
 * serialVersionUID is excluded.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 数字证书应答 0x9501
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CertAck implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * 结果
     */
    private Integer result;

    /**
     * 证书内容
     */
    private String cert;
}
