/*
 * Encodes a delete-area body: a count byte followed by one int per area ID.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.alibaba.fastjson2.JSONArray;
import com.zw.common.domain.t808.body.DeleteArea;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnDeleteArea extends T808EnCodeBody{
    
    private DeleteArea deleteArea;
    
    public EnDeleteArea(DeleteArea deleteArea) {
        this.deleteArea = deleteArea;
    }
    
    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(deleteArea.getAreaSum());
        JSONArray areaIDs = deleteArea.getAreaIDs();
        // The loop runs to getAreaSum rather than to the array size, so the sum decides how many
        // IDs are written; a sum of 0 gives a single zero byte.
        for (int i = 0; i < deleteArea.getAreaSum(); i++) {
            body.writeInt(areaIDs.getInteger(i));
        }
        return body;
    }
}
