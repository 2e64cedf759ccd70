package com.zw.protocol.service.th;

import com.alibaba.fastjson2.JSONObject;

import io.netty.buffer.ByteBuf;

/**
 * th编码服务端需要实现的方法;
 */
public interface EncoderServer {

   /**
     * --编码器服务端--  th编码
     */
    ByteBuf onEncode(JSONObject jsonObject);

}
