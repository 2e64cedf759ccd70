/*
 * Builds the remote playback control body: channel number, remote byte, forward/rewind byte and
 * the drag playback time. Only the width of the channel field depends on the protocol type.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.RemotePlaybackControl;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 历史音视频传输控制
 */
public class EnRemotePlaybackControl extends T808EnCodeBody {
    private RemotePlaybackControl playback;
    private JttProtocolTypeEnum protocolTypeEnum;


    public EnRemotePlaybackControl(RemotePlaybackControl playback, JttProtocolTypeEnum protocolTypeEnum) {
        this.playback = playback;
        this.protocolTypeEnum = protocolTypeEnum;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        switch (protocolTypeEnum) {
            case HU_NAN_2013:
                // HU_NAN_2013 writes the channel as an eight-byte big-endian value, so its body is
                // seven bytes longer than for other protocols, which write one byte.
                body.writeLong(playback.getChannelNum());
                break;
            default:
                body.writeByte(playback.getChannelNum().intValue());
            break;
        }
        body.writeByte(playback.getRemote());
        body.writeByte(playback.getForwardOrRewind());
        // The drag playback time goes through the two-argument stringToBcd, with 6 as the second
        // argument.
        body.writeBytes(CoderUtil.stringToBcd(playback.getDragPlaybackTime(), 6));
        return body;
    }
}
