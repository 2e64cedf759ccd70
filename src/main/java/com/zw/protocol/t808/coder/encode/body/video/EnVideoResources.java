/*
 * Builds the resource list query body, with a field order that depends on the protocol type.
 * BASE_1078_2011 puts the video type first, then channel, alarm and times, and has no stream or
 * storage type. Other protocols start with the channel and end with the video, stream and storage
 * type bytes.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.VideoResources;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 查询资源列表
 */
public class EnVideoResources extends T808EnCodeBody {

    private VideoResources videoResources;
    private JttProtocolTypeEnum deviceType;

    public EnVideoResources(VideoResources videoResources, JttProtocolTypeEnum deviceType) {
        this.videoResources = videoResources;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        switch (deviceType) {
            case BASE_1078_2011:
                body.writeByte(videoResources.getVideoType());
                body.writeByte(videoResources.getChannelNum());
                // The alarm value takes eight big-endian bytes in both layouts.
                body.writeLong(videoResources.getAlarm());
                body.writeBytes(CoderUtil.stringToBcd(videoResources.getStartTime()));
                body.writeBytes(CoderUtil.stringToBcd(videoResources.getEndTime()));
                break;
            default:
                // The order here is channel, start time, end time, alarm, video type, stream type
                // and storage type. Changing it shifts every later field for the receiver.
                body.writeByte(videoResources.getChannelNum());
                body.writeBytes(CoderUtil.stringToBcd(videoResources.getStartTime()));
                body.writeBytes(CoderUtil.stringToBcd(videoResources.getEndTime()));
                body.writeLong(videoResources.getAlarm());
                body.writeByte(videoResources.getVideoType());
                body.writeByte(videoResources.getStreamType());
                body.writeByte(videoResources.getStorageType());
            break;
        }
        return body;
    }


}
