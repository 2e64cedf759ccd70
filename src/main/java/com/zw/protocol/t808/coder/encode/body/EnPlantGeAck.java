/*
 * Encodes a five-byte reply body: the serial number and the id of the answered message as 2-byte
 * big-endian values, then a one-byte result from getRegRet.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.PlantGeAck;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 从服务器应答注册消息
 **/
public class EnPlantGeAck extends T808EnCodeBody {
    private PlantGeAck geAck;

    public EnPlantGeAck(PlantGeAck geAck){
        this.geAck = geAck;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeShort(geAck.getMsgSNACK());
        body.writeShort(geAck.getMsgIDACK());
        body.writeByte(geAck.getRegRet());
        return body;
    }
}
