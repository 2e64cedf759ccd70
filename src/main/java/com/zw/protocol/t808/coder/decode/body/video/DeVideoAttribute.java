/*
 * Decodes an audio/video attribute upload into one VideoAttribute. Four audio bytes and the short
 * audio frame length are common to every protocol type, and the remaining fields depend on that
 * type.
 */
package com.zw.protocol.t808.coder.decode.body.video;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.video.VideoAttribute;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

/**
 * @description: 上传音视频属性
 */
public class DeVideoAttribute extends AbstractDeCodeBody {

    VideoAttribute va = new VideoAttribute();

    public DeVideoAttribute(ByteBuf in, JttProtocolTypeEnum deviceType) {
        va.setAudioCodeType(CoderUtil.getByte(in));
        va.setAudioChannelNumber(CoderUtil.getByte(in));
        va.setSamplingrate(CoderUtil.getByte(in));
        va.setSamplingBit(CoderUtil.getByte(in));
        va.setAudioFrameLength(CoderUtil.getShort(in));

        // BASE_1078_2011 carries only the video codec byte. Every other type puts a
        // continuous-output flag before it and the maximum audio and video channel counts after
        // it, so this read order must match the wire order.
        switch (deviceType) {
            case BASE_1078_2011:
                va.setVideoCodeType(CoderUtil.getByte(in));
                break;
            default:
                va.setIsContinuousOutput(CoderUtil.getByte(in));
                va.setVideoCodeType(CoderUtil.getByte(in));
                va.setMaxAudioChannelNum(CoderUtil.getByte(in));
                va.setMaxVideoChannelNum(CoderUtil.getByte(in));
                break;
        }
    }


    @Override
    public T808MsgBody getBody() {
        return va;
    }
}
