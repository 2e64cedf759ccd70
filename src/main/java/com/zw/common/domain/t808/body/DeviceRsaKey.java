/*
 * Holds a terminal RSA public key: the exponent e as Long and the modulus n as raw bytes. Lombok's
 * equals compares n by array content.
 */
package com.zw.common.domain.t808.body;

import com.zw.common.domain.t808.T808MsgBody;

import lombok.Data;

/**
 * 终端RSA公钥 0x0A00
 */
@Data
public class DeviceRsaKey implements T808MsgBody {

    private static final long serialVersionUID = 1L;

    /**
     * RSA公钥{e,n}中的e
     */
    private Long e;

    /**
     * RSA公钥{e,n}中的n
     */
    private byte[] n;
}
