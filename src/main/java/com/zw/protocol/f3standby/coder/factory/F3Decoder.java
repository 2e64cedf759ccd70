/*
 * Chooses the body decoder for an incoming F3 standby frame by message ID. Position reports
 * (0x200) and general acknowledgements (0x0001) have their own decoders, and any other ID gets an
 * empty body, so the base decoder always has a body to unwrap.
 */
package com.zw.protocol.f3standby.coder.factory;

import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.handle.DeviceManager;
import com.zw.protocol.f3standby.coder.decoder.body.DeF3GpsInfo;
import com.zw.protocol.t808.coder.decode.body.DeDeviceGeAck;
import com.zw.protocol.t808.coder.decode.body.DeNobodyMsg;

import io.netty.buffer.ByteBuf;

public class F3Decoder extends F3MsgDecoder {
    /**
     * T808解码过程
     */
    public F3Decoder(DeviceManager deviceManager) {
        super(deviceManager);
    }

    @Override
    protected AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, int bodySize) {
        AbstractDeCodeBody body;
        switch (msgId) {
            // 位置信息
            case 0x200:
                // The end index is the current reader index plus the body size, which bounds the
                // position decoder to this frame's body.
                body = new DeF3GpsInfo(in, in.readerIndex() + bodySize);
                break;
            // 通用应答
            case 0x0001:
                body = new DeDeviceGeAck(in);
                break;
            // 未知ID
            default:
                body = new DeNobodyMsg();
                break;
        }
        return body;
    }
}
