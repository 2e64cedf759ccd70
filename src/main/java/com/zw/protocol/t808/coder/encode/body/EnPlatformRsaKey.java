/*
 * Encodes the platform RSA public key as a 4-byte big-endian exponent from getE, followed by the
 * raw bytes of getN with no length prefix. The modulus length is therefore implied only by the
 * total body length.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.PlatformRsaKey;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 平台 RSA 公钥
 */
public class EnPlatformRsaKey extends  T808EnCodeBody {

    private PlatformRsaKey key;

    public EnPlatformRsaKey(PlatformRsaKey key){
        this.key = key;
    }

    @Override
    public ByteBuf getBuf() {
       ByteBuf body = Unpooled.buffer();
       body.writeInt(key.getE());
       body.writeBytes(key.getN());
       return body;
    }
}
