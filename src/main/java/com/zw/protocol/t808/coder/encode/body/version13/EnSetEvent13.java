/*
 * Encodes an event setting: a type byte, and for any non-zero type an event count followed by the
 * events from the JSON list. Each event is a one-byte id, a one-byte text length and the text
 * bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetEvent13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@SuppressWarnings("all")
public class EnSetEvent13 extends T808EnCodeBody {

    private SetEvent13 setEvent;

    public EnSetEvent13(SetEvent13 setEvent) {
        this.setEvent = setEvent;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf eventBody = Unpooled.buffer();
        //事件类型
        eventBody.writeByte(setEvent.getType());
        // A type of 0 ends the body after the single type byte, with no count or list.
        if(setEvent.getType() != 0){
            //事件设置个数
            eventBody.writeByte(setEvent.getEventSum());
            byte[] bytes = null;
            JSONObject jsonObject = null;
            JSONArray json = setEvent.getEventList();
            for (int i = 0; i < setEvent.getEventSum(); i++) {
                jsonObject = json.getJSONObject(i);
                eventBody.writeByte(jsonObject.getInteger("id"));
                bytes = CoderUtil.getStringToGbkBytesByVersion(jsonObject.getString("value"),protocolVersion);
                // The length prefix is a single byte, so each encoded value should stay within 255
                // bytes.
                eventBody.writeByte(bytes.length);
                eventBody.writeBytes(bytes);
            }
        }
        return eventBody;
    }
}
