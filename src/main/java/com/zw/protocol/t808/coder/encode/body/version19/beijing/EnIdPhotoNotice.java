/*
 * Encodes an IdPhotoNotice as the certification id via ASCIIToBytesByLen with length 19, the
 * version through stringToBcd with length 7, and then the download address.
 */
package com.zw.protocol.t808.coder.encode.body.version19.beijing;

import com.zw.common.domain.t808.body.version19.beijing.IdPhotoNotice;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 上报从驾驶人员照片通知
 */
public class EnIdPhotoNotice extends T808EnCodeBody {
    private final IdPhotoNotice notice;
    public EnIdPhotoNotice(IdPhotoNotice notice) {
        this.notice = notice;
    }

    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        body.writeBytes(CoderUtil.ASCIIToBytesByLen(notice.getCertificationId(),19));
        body.writeBytes(CoderUtil. stringToBcd(notice.getVersion(), 7));
        // The address has no length prefix, so it must stay the last field; its length is whatever
        // remains of the body.
        body.writeBytes(CoderUtil.GBKStringToBytes(notice.getDownUrl()));
        return body;
    }
}
