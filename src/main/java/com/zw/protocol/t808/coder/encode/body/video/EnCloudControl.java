/*
 * Builds the pan-tilt control body: one byte of channel number, then one byte of control value.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.CloudControl;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 云台控制
 */
public class EnCloudControl extends T808EnCodeBody {

    private CloudControl cloudControl;

    public EnCloudControl(CloudControl cloudControl) {
        this.cloudControl = cloudControl;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        // Only the low eight bits of each value are kept, so channel 1 with control 0 yields the
        // bytes 01 00.
        body.writeByte(cloudControl.getChannelNum());
        body.writeByte(cloudControl.getControl());
        return body;
    }
}
