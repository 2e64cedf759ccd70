package com.zw.protocol.service.th;

import com.alibaba.fastjson2.JSONObject;

import io.netty.buffer.ByteBuf;

/**
 * th解码服务端需要实现的方法;
 */
public interface DecoderServer {
    /**
     *  onDecode --车载解码器服务端-- 车载解码
     */
    boolean onDecode(ByteBuf in);

    /**
     * 输出的解码内容
     */
    JSONObject toJson();
}
