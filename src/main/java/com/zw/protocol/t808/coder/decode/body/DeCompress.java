/*
 * Decodes a compressed report: the constructor reads a length, takes the rest of the body as raw
 * bytes, and stores both those bytes and their GBK text from uncompressToString.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Compress;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

/**
 * 报文压缩上报
 */
public class DeCompress extends AbstractDeCodeBody {
    private Compress compress = new Compress();
    public DeCompress(ByteBuf in, int bodySize) {
        compress.setLen(CoderUtil.getInt(in));
        // The data size is bodySize minus the 4 bytes taken for the length, e.g. 104 leaves 100; a
        // bodySize under 4 throws NegativeArraySizeException.
        byte[] data = new byte[bodySize-4];
        in.readBytes(data);
        compress.setDataValue(CoderUtil.uncompressToString(data,"GBK"));
        compress.setData(data);
        // 释放数据
        ReferenceCountUtil.release(data);
    }

    @Override
    public T808MsgBody getBody() {
        return compress;
    }
}
