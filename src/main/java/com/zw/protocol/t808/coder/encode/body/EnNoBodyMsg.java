/*
 * Supplies the body for messages with no payload: each getBuf call returns a new buffer that holds
 * no readable bytes.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 有选项为空的消息体
 **/
public class EnNoBodyMsg extends T808EnCodeBody {


    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        return body;
    }
}
