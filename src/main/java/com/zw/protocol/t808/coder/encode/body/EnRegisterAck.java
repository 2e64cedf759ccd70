/*
 * Encodes the registration reply. It writes the 2-byte serial number of the answered message and a
 * one-byte result. Only when the result is 0 does it add the authentication code as bytes from
 * CoderUtil for the inherited protocolVersion.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.RegisterAck;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 9-8100-服务器应答注册消息
 **/
public class EnRegisterAck extends T808EnCodeBody {
    private RegisterAck registerAck;

    public EnRegisterAck(RegisterAck registerAck){
        this.registerAck = registerAck;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(registerAck.getMsgSNACK());//回复消息流水号
        body.writeByte(registerAck.getRegRet());//注册返回结果
        // Any non-zero result ends the body after three bytes. The auth code has no length prefix,
        // so it fills the rest of the body.
        if (registerAck.getRegRet()==0) {
            byte[] bytes = CoderUtil.getStringToGbkBytesByVersion(registerAck.getAuthCode(),protocolVersion);//鉴权码
            body.writeBytes(bytes);
        }
        return body;
    }
}
