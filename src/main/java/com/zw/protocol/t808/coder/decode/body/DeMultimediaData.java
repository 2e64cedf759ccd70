/*
 * Decodes a multimedia upload body: an 8-byte header, a 28-byte location block and the media
 * bytes, then reads and discards the trailing 2 bytes. The location block is copied into a
 * separate buffer so that DeT808GpsInfo sees exactly those 28 bytes, and that buffer is released
 * in the finally block whether or not decoding succeeds.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.MultimediaData;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

/**
 * 多媒体数据上传消息体
 *
 */
public class DeMultimediaData extends AbstractDeCodeBody {

    private MultimediaData multimediaData;

    public DeMultimediaData(ByteBuf in, JttProtocolTypeEnum protocolType) {
        ByteBuf buf = null;
        byte[] data = null;
        byte[] original = null;
        try {
            multimediaData = new MultimediaData();
            multimediaData.setID(CoderUtil.getInt(in));

            multimediaData.setType( CoderUtil.getByte(in));
            multimediaData.setFormatCode( CoderUtil.getByte(in));
            multimediaData.setEventCode( CoderUtil.getByte(in));
            multimediaData.setWayID( CoderUtil.getByte(in));

            // A fresh 28-byte heap buffer holds only the location bytes; the raw array is also
            // passed on to the GPS decoder.
            buf = Unpooled.buffer(28);
            original = new byte[28];
            in.readBytes(original);
            buf.writeBytes(original);
            multimediaData.setGpsInfo((T808GpsInfo) new DeT808GpsInfo(buf, 28, protocolType, original).getBody());

            // 获取数据长度，偏移38个字节，不包含累加和
            data = new byte[in.writerIndex() - 38];
            // The media length is writerIndex minus the 36 header bytes and the 2 trailing bytes,
            // so writerIndex 1038 gives 1000 media bytes. This holds only when the body begins at
            // index 0 of in.
            in.readBytes(data);
            // Consumes the trailing 2 bytes without storing them.
            CoderUtil.getShort(in);
            multimediaData.setData(data);
        } finally {
            // Release only while the count is positive, since Netty throws when releasing a buffer
            // whose count is already zero.
            if (buf != null && buf.refCnt() > 0) {
                ReferenceCountUtil.release(buf);
            }
            original = null;
            data = null;
        }
    }

    @Override
    public T808MsgBody getBody() {
        return multimediaData;
    }
}
