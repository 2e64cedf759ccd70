/*
 * Encodes the 2011 information-point menu body: one byte each for setting type, item count and
 * package count. Each item then follows as a one-byte type, a two-byte byte length, and the item
 * text encoded for the current protocol version.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetInfoMenu11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 设置信息点 (808_2011)
 * @param [menu]
 */
public class EnSetInfoMenu11 extends T808EnCodeBody {
    private SetInfoMenu11 menu;

    public EnSetInfoMenu11(SetInfoMenu11 menu) {
        this.menu = menu;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(menu.getType());
        body.writeByte(menu.getInfoSum());
        body.writeByte(menu.getPackageSum());
        JSONObject info = null;
        JSONArray infoList = menu.getInfoList();
        byte[] bytes = null;
        // The loop is driven by infoSum, so infoList needs at least that many objects.
        for (int i = 0; i < menu.getInfoSum(); i++) {
            info = infoList.getJSONObject(i);
            body.writeByte(info.getInteger("infoType"));
            bytes = CoderUtil.getStringToGbkBytesByVersion(info.getString("infoValue"), this.protocolVersion);
            // Unlike the event body, the length here takes two bytes, so each text may run to
            // 65535 encoded bytes.
            body.writeShort(bytes.length);
            body.writeBytes(bytes);
        }
        return body;
    }
}
