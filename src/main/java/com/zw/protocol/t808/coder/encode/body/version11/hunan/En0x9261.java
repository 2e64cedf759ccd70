/*
 * Encodes a remote video playback request into a Netty buffer. It writes a length-prefixed server
 * IP, the TCP and UDP ports, and the channel. Four one-byte mode fields and the
 * fast-forward/rewind multiple follow, then the BCD start and end times.
 */
package com.zw.protocol.t808.coder.encode.body.version11.hunan;

import com.zw.common.domain.t808.video.RemotePlayback;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 视频下行指令编码
 */
public class En0x9261 extends T808EnCodeBody {
    private RemotePlayback remotePlayback;
    /**
     * The device type supplies the protocol version used to encode the IP string. The version
     * comes from this constructor argument rather than from any inherited version field.
     */
    private JttProtocolTypeEnum deviceType;

    public En0x9261(RemotePlayback remotePlayback, JttProtocolTypeEnum deviceType) {
        this.remotePlayback = remotePlayback;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        //IP地址长度
        byte[] ipurl = CoderUtil.getStringToGbkBytesByVersion(remotePlayback.getServerIp(), deviceType.getVersion());
        // A one-byte length prefix comes before the IP bytes, so its value caps the IP string at
        // 255 encoded bytes.
        body.writeByte(ipurl.length);
        //IP地址
        body.writeBytes(ipurl);
        //TCP端口
        body.writeShort(remotePlayback.getTcpPort());
        //Udp端口
        body.writeShort(remotePlayback.getUdpPort());
        //逻辑通道
        body.writeLong(remotePlayback.getChannelNum());
        //数据类型
        body.writeByte(remotePlayback.getVideoType());
        //码流类型
        body.writeByte(remotePlayback.getStreamType());
        //存储器类型
        body.writeByte(remotePlayback.getStorageType());
        //回放模式
        body.writeByte(remotePlayback.getRemoteMode());
        //快进快退倍数，回放模式小于3时，该字段有效
        body.writeByte(remotePlayback.getForwardOrRewind());

        //开始时间YYmmddHHMMss
        body.writeBytes(CoderUtil.stringToBcd(remotePlayback.getStartTime()));
        //结束时间YYmmddHHMMss
        body.writeBytes(CoderUtil.stringToBcd(remotePlayback.getEndTime()));
        // The channel above is written with writeLong and so takes 8 bytes; a receiver that reads
        // it as a narrower field would misread every later offset.
        return body;
    }
}
