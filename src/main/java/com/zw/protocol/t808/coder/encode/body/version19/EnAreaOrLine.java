/*
 * Encodes a query body as one query-type byte, a four-byte count, and then that many four-byte IDs
 * taken in order from the AreaOrLine query ID list.
 */
package com.zw.protocol.t808.coder.encode.body.version19;

import com.zw.common.domain.t808.version19.AreaOrLine;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnAreaOrLine extends T808EnCodeBody {
    private AreaOrLine areaOrLine;

    public EnAreaOrLine(AreaOrLine areaOrLine) {
        this.areaOrLine = areaOrLine;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        // 查询类型
        body.writeByte(this.areaOrLine.getQueryType());
        // 查询 id 数量
        Long countId = this.areaOrLine.getCountId();
        // The Long count is narrowed to int and written as four bytes. The loop below uses the
        // same count, so the ID list must hold at least that many entries.
        body.writeInt(countId.intValue());
        // 查询id
        for (int i = 0; i < countId; i++) {
            body.writeInt(this.areaOrLine.getQueryId().get(i));
        }
        return body;
    }
}
