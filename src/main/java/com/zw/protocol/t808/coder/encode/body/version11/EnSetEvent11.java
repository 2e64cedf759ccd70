/*
 * Encodes the 2011 event-setting body: one byte each for setting type, event count and package
 * count. Each event then follows as its one-byte id, the one-byte length of its text, and the text
 * bytes encoded for the current protocol version.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetEvent11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @param [event]
 * @Description 事件设置 (808_2011)
 */
public class EnSetEvent11 extends T808EnCodeBody {

    private SetEvent11 event;

    public EnSetEvent11(SetEvent11 event) {
        this.event = event;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(event.getType());
        body.writeByte(event.getEventSum());
        body.writeByte(event.getPackageSum());
        JSONArray eventList = event.getEventList();
        // The loop is driven by eventSum, so eventList must hold at least that many entries.
        int sum = event.getEventSum();
        JSONObject eventJson = null;
        byte[] bytes = null;
        for (int i = 0; i < sum; i++) {
            eventJson = eventList.getJSONObject(i);
            bytes = CoderUtil.getStringToGbkBytesByVersion(eventJson.getString("value"), this.protocolVersion);
            // getInteger is unboxed here, so an event without an id throws an exception.
            body.writeByte(eventJson.getInteger("id"));
            // Each text must encode to at most 255 bytes, because writeByte keeps only the low
            // eight bits of the length.
            body.writeByte(bytes.length);
            body.writeBytes(bytes);
        }
        return body;
    }
}
