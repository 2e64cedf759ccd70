/*
 * Encodes a playback control command into a Netty buffer. It writes the channel as 8 bytes, then a
 * control byte and a fast-forward/rewind multiple byte, and ends with the drag-playback time in
 * BCD.
 */
package com.zw.protocol.t808.coder.encode.body.version11.hunan;

import com.zw.common.domain.t808.video.RemotePlaybackControl;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class En0x9262 extends T808EnCodeBody {
    private RemotePlaybackControl playback;
    private JttProtocolTypeEnum protocolTypeEnum;

    public En0x9262(RemotePlaybackControl playback, JttProtocolTypeEnum protocolTypeEnum) {
        this.playback = playback;
        this.protocolTypeEnum = protocolTypeEnum;
    }

    @Override
    public ByteBuf getBuf() {
        // The field order is fixed. The multiple byte is always written, even when the control
        // value makes it meaningless, so the BCD time always sits right after it.
        ByteBuf body = Unpooled.buffer();
        //逻辑通道
        body.writeLong(playback.getChannelNum());
        //回放控制
        body.writeByte(playback.getRemote());
        //快进快退倍数,当回放控制为快进或者快退时,值有效
        body.writeByte(playback.getForwardOrRewind());
        //拖动回放
        body.writeBytes(CoderUtil.stringToBcd(playback.getDragPlaybackTime()));
        return body;
    }

}
