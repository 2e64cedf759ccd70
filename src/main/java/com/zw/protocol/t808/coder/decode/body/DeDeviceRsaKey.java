/*
 * Decodes a terminal RSA public key: e is read with getInt and the remaining body bytes become n.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DeviceRsaKey;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDeviceRsaKey extends AbstractDeCodeBody {

    private DeviceRsaKey key = new DeviceRsaKey();

    public DeDeviceRsaKey(ByteBuf in, int bodySize) {
        key.setE(CoderUtil.getInt(in));
        // n takes bodySize minus 4 bytes, e.g. 132 leaves a 128-byte n.
        byte[] n = new byte[bodySize-4];
        in.readBytes(n);
        key.setN(n);
    }

    @Override
    public T808MsgBody getBody() {
        return key;
    }
}
