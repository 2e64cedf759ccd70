/*
 * Holds the Beijing-extension certificate request typed as MainModule. Use the one-argument
 * constructor to keep the length consistent with the data; the no-argument one leaves both fields
 * null for setters or deserialization.
 */
package com.zw.common.domain.t809.body.module.beijing;

import com.zw.common.domain.t809.body.module.MainModule;

import lombok.Data;

/**
 * 数字证书请求(北京)
 */
@Data
public class UpDigitalCertificateReq implements MainModule {
    private static final long serialVersionUID = 1L;

    /**
     * 证书请求数据长度
     */
    private Integer certLength;

    /**
     * 证书请求数据
     */
    private String certData;

    public UpDigitalCertificateReq() {
    }

    public UpDigitalCertificateReq(String certData) {
        this.certData = certData;
        // The length is the Java string length in chars, not an encoded byte count: "ABC" gives 3,
        // and null gives 0.
        this.certLength = certData == null ? 0 : certData.length();
    }
}
