/*
 * Encodes a parameter query body: one count byte, then for each index a 4-byte parameter ID and a
 * 1-byte length, taken from two parallel lists.
 */
package com.zw.protocol.t808.coder.encode.body.F3;

import com.zw.common.domain.t808.f3.GetParam;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnGetParam extends T808EnCodeBody {
    private GetParam param;

    public EnGetParam(GetParam param) {
        this.param = param;
    }

    @Override
    public ByteBuf getBuf() {
        //创建消息内容数据包
        ByteBuf body = Unpooled.buffer();
        body.writeByte(param.getParamSum().intValue());
        Integer id = 0;
        // The loop runs getParamSum() times, so both lists need that many entries; for example, a
        // count of 2 gives 1 + 2 × 5 = 11 bytes.
        for (int i = 0; i < param.getParamSum().intValue(); i++) {
            id = param.getParamIDs().getInteger(i);
            body.writeInt(id.intValue());
            body.writeByte(param.getParamLengths().getInteger(i));
        }
        return body;
    }
}
