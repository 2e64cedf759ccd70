/*
 * Builds the pan-tilt rotation body as three bytes: channel number, control value and speed, in
 * that order.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.CloudRotateControl;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 云台旋转
 */
public class EnCloudRotateControl extends T808EnCodeBody {

    CloudRotateControl crc;

    public EnCloudRotateControl(CloudRotateControl control) {
        crc = control;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(crc.getChannelNum());
        body.writeByte(crc.getControl());
        // Speed goes last, so channel 2, control 1 and speed 5 give 02 01 05, with each value cut
        // to its low eight bits.
        body.writeByte(crc.getSpeed());
        return body;
    }

}
