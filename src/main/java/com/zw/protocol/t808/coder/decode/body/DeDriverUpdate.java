/*
 * Decodes a driver-information update body in a fixed order: a type byte, one skipped byte, an
 * info-type byte, an 18-byte ASCII number and a GBK name with a one-byte length prefix.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.DriverUpdate;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDriverUpdate extends AbstractDeCodeBody {

    private final DriverUpdate driverUpdate = new DriverUpdate();

    public DeDriverUpdate(ByteBuf in) {
        driverUpdate.setType(in.readUnsignedByte());
        in.skipBytes(1);
        driverUpdate.setInfoType(in.readUnsignedByte());
        driverUpdate.setNumber(CoderUtil.getASCIIString(in, 18));
        // The unsigned prefix byte gives the name length in bytes, from 0 to 255.
        short len = in.readUnsignedByte();
        driverUpdate.setName(CoderUtil.getGBKString(in, len));
    }

    @Override
    public T808MsgBody getBody() {
        return driverUpdate;
    }

}
