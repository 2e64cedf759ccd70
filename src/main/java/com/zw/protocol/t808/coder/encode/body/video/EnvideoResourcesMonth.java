/*
 * Builds the monthly resource query body: one type byte followed by the date bytes from
 * CoderUtil.stringToBcd.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.VideoResourcesMonth;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 按月查询音视频资源列表
 */
public class EnvideoResourcesMonth extends T808EnCodeBody {

    private VideoResourcesMonth videoResourcesMonth;

    public EnvideoResourcesMonth(VideoResourcesMonth videoResourcesMonth) {
        this.videoResourcesMonth = videoResourcesMonth;
    }

    @Override
    public ByteBuf getBuf() {
        // Capacity 3 is only the starting size; the buffer grows if the converted date is longer
        // than two bytes.
        ByteBuf body = Unpooled.buffer(3);
        body.writeByte(videoResourcesMonth.getType());
        body.writeBytes(CoderUtil.stringToBcd(videoResourcesMonth.getDate()));
        return body;
    }
}
