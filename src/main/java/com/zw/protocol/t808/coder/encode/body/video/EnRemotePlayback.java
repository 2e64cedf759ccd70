/*
 * Builds the remote playback request body. Up to the video type byte it uses the real-time
 * request's layout: a length-prefixed server address, two ports, the channel and the video type.
 * The next bytes differ by protocol, and both variants end with the start and end times converted
 * by CoderUtil.stringToBcd.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.RemotePlayback;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 请求历史传输
 */
public class EnRemotePlayback extends T808EnCodeBody {

    private RemotePlayback remotePlayback;
    private JttProtocolTypeEnum deviceType;

    public EnRemotePlayback(RemotePlayback remotePlayback, JttProtocolTypeEnum deviceType) {
        this.remotePlayback = remotePlayback;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(remotePlayback.getServerIp(), deviceType.getVersion());
        body.writeByte(ipurl.length);
        body.writeBytes(ipurl);
        body.writeShort(remotePlayback.getTcpPort());
        body.writeShort(remotePlayback.getUdpPort());
        // The channel number is a wrapper object, so a null value throws NullPointerException when
        // intValue is called.
        body.writeByte(remotePlayback.getChannelNum().intValue());
        body.writeByte(remotePlayback.getVideoType());
        // BASE_1078_2011 writes remote mode, forward/rewind and stream type, with no storage type.
        // Other protocols write stream type, storage type, remote mode and forward/rewind, so
        // their body is one byte longer.
        switch (deviceType) {
            case BASE_1078_2011:
                body.writeByte(remotePlayback.getRemoteMode());
                body.writeByte(remotePlayback.getForwardOrRewind());
                body.writeByte(remotePlayback.getStreamType());
                break;
            default:
                body.writeByte(remotePlayback.getStreamType());
                body.writeByte(remotePlayback.getStorageType());
                body.writeByte(remotePlayback.getRemoteMode());
                body.writeByte(remotePlayback.getForwardOrRewind());
                break;
        }
        body.writeBytes(CoderUtil.stringToBcd(remotePlayback.getStartTime()));
        body.writeBytes(CoderUtil.stringToBcd(remotePlayback.getEndTime()));
        return body;
    }


}
