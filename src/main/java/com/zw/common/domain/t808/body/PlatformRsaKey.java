/*
 * Holds a platform RSA public key: the exponent e as Integer, unlike the Long used in
 * DeviceRsaKey, and the modulus n as raw bytes.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 平台RSA公钥 0x8A00
 */
@Data
public class PlatformRsaKey implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * RSA公钥{e,n}中的e
     */
    private Integer e;

    /**
     * RSA公钥{e,n}中的n
     */
    private byte[] n;
}
