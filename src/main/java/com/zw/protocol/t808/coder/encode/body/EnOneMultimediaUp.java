/*
 * Encodes a request for one stored multimedia item as a fixed 5-byte body: a 4-byte item id, then
 * the delete sign byte.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.OneMultimediaUp;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 单条存储多媒体数据上传
 **/
public class EnOneMultimediaUp extends T808EnCodeBody {
    private OneMultimediaUp up;

    public EnOneMultimediaUp(OneMultimediaUp up){
        this.up = up;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        // writeInt is big-endian, so id 258 is sent as 00 00 01 02.
        body.writeInt(up.getID());
        body.writeByte(up.getDeleteSign());
        return body;
    }
}
