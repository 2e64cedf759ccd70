/*
 * Builds the audio/video status notice body: one byte of channel number, then one byte of packet
 * loss value.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.VideoStateNotice;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 音视频状态通知
 */
public class EnVideoStateNotice extends T808EnCodeBody {

    VideoStateNotice vsn;

    public EnVideoStateNotice(VideoStateNotice vsn) {
        this.vsn = vsn;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(vsn.getChannelNum());
        // Values above 255 keep only their low eight bits, so 300 becomes 44.
        body.writeByte(vsn.getPacketLoss());
        return body;
    }

}
