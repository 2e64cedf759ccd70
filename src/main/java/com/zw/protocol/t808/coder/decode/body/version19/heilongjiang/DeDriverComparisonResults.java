/*
 * Decodes a driver comparison result into a T808DriverComparison. The fields are read in order:
 * certification id, a face id with a length prefix, result, similarity in hundredths and compare
 * type. A 28-byte position block and an alarm sign follow. The position block is copied into its
 * own heap buffer, and that buffer is released in finally even if decoding throws.
 */
package com.zw.protocol.t808.coder.decode.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.version19.heilongjiang.T808DriverComparison;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.common.utils.MathExtend;
import com.zw.protocol.t808.coder.decode.body.DeT808GpsInfo;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

public class DeDriverComparisonResults extends AbstractDeCodeBody {

    private T808DriverComparison driverComparison;

    public DeDriverComparisonResults(ByteBuf byteBuf) {
        ByteBuf buf = null;
        byte[] original = null;
        try {
            driverComparison = new T808DriverComparison();
            driverComparison.setCertificationId(CoderUtil.getGbkOrAsciiStringBy(byteBuf, 20));
            int faceIdLen = CoderUtil.getByte(byteBuf);
            driverComparison.setFaceId(CoderUtil.getGBKString(byteBuf, faceIdLen));
            driverComparison.setResult(CoderUtil.getByte(byteBuf));
            // Similarity is sent in hundredths: a raw 9876 gives 98.76.
            driverComparison.setSimilarity(MathExtend.divide(CoderUtil.getShort(byteBuf), 100.00, 2));
            driverComparison.setCompareType(CoderUtil.getByte(byteBuf));
            // Copying gives DeT808GpsInfo exactly 28 readable bytes, so it cannot reach the alarm
            // sign. The main buffer also advances by exactly 28 bytes before
            // getMediaByHeiLongJinag reads.
            buf = Unpooled.buffer(28);
            original = new byte[28];
            byteBuf.readBytes(original);
            buf.writeBytes(original);
            driverComparison
                .setGpsInfo((T808GpsInfo) new DeT808GpsInfo(buf, 28, JttProtocolTypeEnum.HEI_LONG_JIANG_2019, null)
                    .getBody());
            driverComparison.setAlarmSign(DeDeviceVehicleStatus.getMediaByHeiLongJinag(byteBuf));
        } finally {
            // The copy is released only if it was created and still holds references.
            if (buf != null && buf.refCnt() > 0) {
                ReferenceCountUtil.release(buf);
            }
            original = null;
        }
    }

    @Override
    public T808MsgBody getBody() {
        return driverComparison;
    }
}
