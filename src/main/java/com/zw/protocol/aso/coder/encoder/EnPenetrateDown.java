/*
 * Builds the body of a downstream pass-through command from a JSON object, for the encoder to wrap
 * with a T808 head. getBuf writes a fixed three-byte prefix and then a section chosen by the JSON
 * field type: GBK text for 522, a frequency and location type for 536, two BCD timestamps for 537,
 * and a bare marker for 538.
 */
package com.zw.protocol.aso.coder.encoder;

import com.alibaba.fastjson2.JSONObject;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.DateTimeUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.Charset;

/**
 * 透传下发
 */
public class EnPenetrateDown extends T808EnCodeBody {
    /**
     * Command parameters; getBuf reads type and, depending on it, content, frequencyTime,
     * locationType or locationTime.
     */
    private JSONObject jsonObject;
    public EnPenetrateDown( JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(230);
        body.writeShort(32800);//8020 透传下发
        //体字段
        int type = jsonObject.getInteger("type");
        // type is unboxed from an Integer, so a missing type field throws NullPointerException; a
        // type outside the four cases leaves only the three prefix bytes in the body.
        switch (type){
            case 522:
                byte[] bytes = jsonObject.getString("content").getBytes(Charset.forName("GBK"));
                // Example: content "AB" encodes to 2 GBK bytes, so this section is 7, 1, 522, 3, 2
                // followed by those two bytes.
                body.writeShort(bytes.length+5);
                body.writeByte(1);
                body.writeShort(522);
                body.writeShort(bytes.length+1);
                body.writeShort(bytes.length);
                body.writeBytes(bytes);
                break;
            case 536:
                // Fixed layout; frequencyTime goes out as a 4-byte int and locationType as one
                // byte holding only its low 8 bits.
                body.writeShort(10);
                body.writeByte(1);
                body.writeShort(536);
                body.writeByte(12);
                body.writeByte(1);
                body.writeInt(jsonObject.getInteger("frequencyTime"));
                body.writeByte(1);
                body.writeByte(jsonObject.getInteger("locationType"));
                body.writeByte(0);
                body.writeInt(0);
                break;
            case 537:
                body.writeShort(15);
                body.writeByte(1);
                body.writeShort(537);
                body.writeByte(11);
                body.writeByte(1);
                // The first timestamp is the send time, taken when getBuf runs; the second comes
                // from the caller's locationTime string.
                body.writeBytes(CoderUtil.stringToBcd(DateTimeUtil.getNowTimeToyymmddhhmmss()));
                body.writeByte(1);
                body.writeBytes(CoderUtil.stringToBcd(jsonObject.getString("locationTime")));
                break;
            case 538:
                body.writeShort(2);
                body.writeByte(1);
                body.writeShort(538);
                break;
        }

        // The buffer is returned unreleased; AbstractAsoMsgEncoder releases it after writing.
        return body;
    }
}
