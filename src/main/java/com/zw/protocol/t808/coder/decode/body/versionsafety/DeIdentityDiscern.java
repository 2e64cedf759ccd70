/*
 * Decodes an identification-result upload into an IdentityDiscern. The constructor first reads
 * fixed header fields and a length-prefixed face ID. It decodes an embedded location block only
 * when more than 28 bytes remain, then reads a format byte. Photo data is kept only for result 0
 * or 1. The temporary location buffer is released in finally, so it is freed even when decoding
 * throws.
 */
package com.zw.protocol.t808.coder.decode.body.versionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.vesionsafety.IdentityDiscern;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.MathExtend;
import com.zw.protocol.t808.coder.decode.body.DeT808GpsInfo;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCountUtil;

import java.util.Objects;

/**
 * @description:版本安全--识别信息上传
 */
public class DeIdentityDiscern extends AbstractDeCodeBody {

    private IdentityDiscern discern = new IdentityDiscern();

    public DeIdentityDiscern(ByteBuf in, JttProtocolTypeEnum protocolType) {
        discern.setResult(CoderUtil.getByte(in));
        discern.setSimilarityValue(CoderUtil.getByte(in));
        // The raw short is divided by 100 to two places; for example, 9876 becomes 98.76.
        discern.setSimilarity(MathExtend.divide(CoderUtil.getShort(in), 100d, 2));
        discern.setType(CoderUtil.getByte(in));
        int faceIdLen = CoderUtil.getByte(in);
        discern.setFaceId(CoderUtil.getGBKString(in, faceIdLen));

        ByteBuf buf = null;
        byte[] original = null;
        byte[] data = null;
        try {
            // 解析位置信息
            if (in.readableBytes() > 28) {
                // The 28 location bytes are copied into their own buffer, so DeT808GpsInfo is
                // handed only those bytes while the main buffer's reader index moves past them to
                // the format byte.
                original = new byte[28];
                in.readBytes(original);
                buf = in.alloc().buffer(original.length + 2);
                buf.writeBytes(original);
                discern.setGpsInfo((T808GpsInfo) new DeT808GpsInfo(buf, 28, protocolType, null).getBody());
            }

            discern.setFormat(CoderUtil.getByte(in));
            // 解析数据
            if (in.readableBytes() > 3 && (discern.getResult() == 0 || discern.getResult() == 1)) {
                data = new byte[in.readableBytes() - 2];
                in.readBytes(data);
                discern.setPhotoData(data);
            }
        } finally {
            if (Objects.nonNull(buf) && buf.refCnt() > 0) {
                ReferenceCountUtil.release(buf);
            }
            original = null;
            data = null;
        }
    }

    @Override
    public T808MsgBody getBody() {
        return discern;
    }
}
