/*
 * Encodes the 2011 set-phone-book body: one byte each for update type, contact count and package
 * count. Each contact then follows as a one-byte flag, the phone number, and the name. Both the
 * number and the name are preceded by a one-byte length and encoded for the current protocol
 * version.
 */
package com.zw.protocol.t808.coder.encode.body.version11;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version11.SetPhoneBook11;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @param [book]
 * @Description 设置电话本 (808_2011)
 */
public class EnSetPhoneBook11 extends T808EnCodeBody {

    private SetPhoneBook11 book;

    public EnSetPhoneBook11(SetPhoneBook11 book) {
        this.book = book;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(book.getType());
        body.writeByte(book.getLinkmanSum());
        body.writeByte(book.getPackageSum());
        JSONObject linkman = null;
        byte[] mobileBytes = null;
        byte[] linkmanBytes = null;
        JSONArray linkmanList = book.getLinkmanList();
        // The loop is driven by linkmanSum, so linkmanList must have at least that many entries.
        for (int i = 0; i < book.getLinkmanSum(); i++) {
            linkman = linkmanList.getJSONObject(i);
            body.writeByte(linkman.getInteger("sign"));
            // The name is encoded before the number, but the wire order below puts the number
            // first.
            linkmanBytes = CoderUtil.getStringToGbkBytesByVersion(linkman.getString("linkman"), this.protocolVersion);
            mobileBytes = CoderUtil.getStringToGbkBytesByVersion(linkman.getString("mobile"), this.protocolVersion);

            // Both lengths are single bytes, so each encoded field must stay within 255 bytes for
            // its length to be exact.
            body.writeByte(mobileBytes.length);
            body.writeBytes(mobileBytes);
            body.writeByte(linkmanBytes.length);
            body.writeBytes(linkmanBytes);
        }
        return body;
    }
}
