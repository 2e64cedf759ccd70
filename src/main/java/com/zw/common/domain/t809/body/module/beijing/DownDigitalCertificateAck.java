/*
 * Holds the Beijing-extension certificate reply: a result code and the certificate as a string.
 */
package com.zw.common.domain.t809.body.module.beijing;

import java.io.Serializable;

import lombok.Data;

/**
 * 数字证书应答(北京)
 */
@Data
public class DownDigitalCertificateAck implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 应答结果
     */
    private Integer result;

    /**
     * 数字证书
     */
    private String cert;
}
