package com.zw.protocol.service.bd;

import com.zw.common.domain.bd.BdMsgBody;

import io.netty.buffer.ByteBuf;

/**
 * bd编码服务端需要实现的方法;
 */
public interface EncoderServer {

   /**
     * --编码器服务端--  bd编码
     */
    ByteBuf onEncode(BdMsgBody body);

}
