/*
 * Builds the real-time audio/video transmission control body. The channel byte is always written.
 * For BASE_1078_2011 the body ends there, while other protocol types add the control, close-type
 * and stream-switch bytes.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.RealTranmissionControl;
import com.zw.common.utils.JttProtocolTypeEnum;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 实时音视频传输控制
 */
public class EnRealTranmissionControl extends T808EnCodeBody {

    private RealTranmissionControl control;
    private JttProtocolTypeEnum deviceType;


    public EnRealTranmissionControl(RealTranmissionControl control, JttProtocolTypeEnum deviceType) {
        this.control = control;
        this.deviceType = deviceType;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(control.getChannelNum());
        // With channel 1, control 0, close type 0 and stream 1, non-2011 devices get 01 00 00 01
        // and BASE_1078_2011 devices get only 01.
        switch (deviceType) {
            case BASE_1078_2011:
                break;
            default:
                body.writeByte(control.getControl());
                body.writeByte(control.getCloseVideoType());
                body.writeByte(control.getChangeStreamType());
            break;
        }
        return body;
    }


}
