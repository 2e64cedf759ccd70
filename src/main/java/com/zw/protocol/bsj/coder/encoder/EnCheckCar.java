package com.zw.protocol.bsj.coder.encoder;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.protocol.util.EnCodeMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.NetUtil;

public class EnCheckCar extends EnCodeMsg {
    public EnCheckCar(BsjMessage msg) {
        super(msg);
    }

    @Override
    public byte[] toBody() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(NetUtil.createByteArrayFromIpAddressString(simIp));

        // Copies out exactly the bytes written, so the array length equals the address length.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
