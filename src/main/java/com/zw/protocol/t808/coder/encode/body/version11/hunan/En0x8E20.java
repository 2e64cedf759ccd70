/*
 * Serializes a face-recognition comparison into a message body: a type byte, a two-byte
 * similarity, a length-prefixed GBK face library ID, a length-prefixed GBK name, then a
 * person-type byte.
 */
package com.zw.protocol.t808.coder.encode.body.version11.hunan;

import com.zw.common.domain.t808.body.version11.hunan.Comparison8E20;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 人脸识别紧急接警
 */
public class En0x8E20 extends T808EnCodeBody {
    /**
     * Holds every value that getBuf writes. It is set once, in the constructor.
     */
    private Comparison8E20 comparison;

    public En0x8E20(Comparison8E20 comparison) {
        this.comparison = comparison;
    }

    @Override
    public ByteBuf getBuf() {
        // The initial capacity of 6 covers the fixed fields (1+2+1+1+1). Unpooled buffers grow as
        // the GBK bytes are appended.
        ByteBuf body = Unpooled.buffer(6);
        //类型
        body.writeByte(comparison.getType());

        //匹配相似度，取值范围0-100，数字越高相似度越高
        body.writeShort(comparison.getSimilarity());

        //人脸库ID长度n
        byte[] faceIds = CoderUtil.GBKStringToBytes(comparison.getFaceId());
        body.writeByte(faceIds.length);
        //人脸库ID（GBK编码）
        body.writeBytes(faceIds);

        //嫌疑人姓名长度m
        byte[] names = CoderUtil.GBKStringToBytes(comparison.getName());
        body.writeByte(names.length);
        //嫌疑人姓名（GBK编码）
        body.writeBytes(names);

        //人员类型，0：监控对象，1：接触人员，2：摸排对象，3：街面管控对象，4：把控人员
        body.writeByte(comparison.getPersonType());
        return body;
    }

}
