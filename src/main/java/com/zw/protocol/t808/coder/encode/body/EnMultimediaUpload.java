/*
 * Builds a stored multimedia upload body in the same order as the search body: type, channel,
 * event code, then the start and end times after CoderUtil.stringToBcd.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.MultimediaUpload;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 存储多媒体数据上传
 **/
public class EnMultimediaUpload extends T808EnCodeBody {
    private MultimediaUpload upload;


    public EnMultimediaUpload(MultimediaUpload upload){
        this.upload = upload;
    }


    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(upload.getType());
        body.writeByte(upload.getWayID());
        body.writeByte(upload.getEventCode());
        body.writeBytes(CoderUtil.stringToBcd(upload.getStartTime()));
        body.writeBytes(CoderUtil.stringToBcd(upload.getEndTime()));
        // The delete sign is the one field the search body lacks, and it is the last byte, after
        // the end time.
        body.writeByte(upload.getDeleteSign());
        return body;
    }
}
