/*
 * Encodes an immediate camera capture command: a channel byte, a 2-byte capture count, a 2-byte
 * interval, then the capture time after CoderUtil.stringToBcd.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.VideoCapture;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 8-8801-摄像头立即拍摄
 **/
public class EnVideoCapture extends T808EnCodeBody {

    private VideoCapture videoCapture;

    public EnVideoCapture(VideoCapture videoCapture){
        this.videoCapture = videoCapture;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(videoCapture.getChannelNum());
        // writeShort is big-endian, so a count of 5 is sent as 00 05.
        body.writeShort(videoCapture.getCaptureNum());
        body.writeShort(videoCapture.getInterval());
        body.writeBytes(CoderUtil.stringToBcd(videoCapture.getCaptureTime()));
        return body;
    }
}
