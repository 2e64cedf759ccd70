package com.zw.protocol.service.gv;

import com.alibaba.fastjson2.JSONObject;

import io.netty.buffer.ByteBuf;

/**
 * gv编码服务端需要实现的方法;
 */
public interface EncoderServer {

   /**
     * --编码器服务端--  gv编码
     */
    ByteBuf onEncode(JSONObject jsonObject);

}
