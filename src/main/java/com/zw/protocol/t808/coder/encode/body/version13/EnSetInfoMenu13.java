/*
 * Encodes an information-menu setting: a type byte, an entry-count byte, then for each of the
 * first infoSum JSON entries its infoType byte and its infoValue text behind a two-byte length.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetInfoMenu13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@SuppressWarnings("all")
public class EnSetInfoMenu13 extends T808EnCodeBody {

    private SetInfoMenu13 menu;

    public EnSetInfoMenu13(SetInfoMenu13 menu) {
        this.menu = menu;
    }

    @Override
    public ByteBuf getBuf() {

        ByteBuf menuBody = Unpooled.buffer();
        menuBody.writeByte(menu.getType());
        menuBody.writeByte(menu.getInfoSum());
        JSONObject jsonObject = null;
        byte[] bytes = null;
        JSONArray menuJSON = menu.getInfoList();
        // infoSum, not the array size, bounds the loop, so the array must hold at least that many
        // objects.
        for (int i = 0; i < menu.getInfoSum(); i++) {
            jsonObject = menuJSON.getJSONObject(i);
            menuBody.writeByte(jsonObject.getInteger("infoType"));
            bytes = CoderUtil.getStringToGbkBytesByVersion(jsonObject.getString("infoValue"),protocolVersion);
            // Unlike the event encoder, this length prefix is two bytes wide.
            menuBody.writeShort(bytes.length);
            menuBody.writeBytes(bytes);
        }
        return menuBody;
    }
}
