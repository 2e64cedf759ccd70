/*
 * Encodes a request for selected terminal parameters: a one-byte count, then that many 4-byte
 * parameter ids read from a JSON array.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.body.QueryParams;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 查询指定终端参数
 **/
public class EnQueryParams extends T808EnCodeBody {
    private QueryParams queryParams;

    public EnQueryParams (QueryParams queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(queryParams.getParamSum());
        JSONArray paramIds = queryParams.getParamItems();
        // The count bounds the loop, not the array size, so the array must hold at least
        // getParamSum ids, and any extra ids are not sent.
        for (int i = 0; i<queryParams.getParamSum(); i++) {
            body.writeInt(paramIds.getInteger(i));
        }
        return body;
    }
}
