/*
 * Encodes a phone-book setting: a type byte, a contact-count byte, then one record per contact for
 * the first linkmanSum JSON contacts. Each record is a sign byte, the mobile number and the name,
 * each as a one-byte length followed by bytes encoded with protocolVersion.
 */
package com.zw.protocol.t808.coder.encode.body.version13;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.zw.common.domain.t808.body.version13.SetPhoneBook13;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@SuppressWarnings("all")
public class EnSetPhoneBook13 extends T808EnCodeBody {

    private SetPhoneBook13 book;

    public EnSetPhoneBook13(SetPhoneBook13 book) {
        this.book = book;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf bookBody = Unpooled.buffer();
        bookBody.writeByte(book.getType());
        bookBody.writeByte(book.getLinkmanSum());
        JSONObject jsonObject = null;
        byte[] mobileBytes = null;
        byte[] linkmanBytes = null;
        JSONArray jsonArray = book.getLinkmanList();
        // linkmanSum bounds the loop, so the JSON array must hold at least that many contacts.
        for (int i = 0; i < book.getLinkmanSum(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            bookBody.writeByte(jsonObject.getInteger("sign"));
            mobileBytes = CoderUtil.getStringToGbkBytesByVersion(jsonObject.getString("mobile"),protocolVersion);
            linkmanBytes = CoderUtil.getStringToGbkBytesByVersion(jsonObject.getString("linkman"),protocolVersion);
            // The mobile number comes before the name. Each length is one byte, so a value over
            // 255 bytes would have its prefix cut to the low 8 bits.
            bookBody.writeByte(mobileBytes.length);
            bookBody.writeBytes(mobileBytes);
            bookBody.writeByte(linkmanBytes.length);
            bookBody.writeBytes(linkmanBytes);
        }
        return bookBody;
    }
}
