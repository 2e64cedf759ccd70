/*
 * Chooses the ASO body decoder for each message ID on behalf of AbstractAsoMsgDecoder.
 */
package com.zw.protocol.aso.coder.factory;

import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.handle.DeviceManager;
import com.zw.protocol.aso.coder.decoder.DeAsoGpsInfo;
import com.zw.protocol.aso.coder.decoder.DeAsoPenetrateUp;
import com.zw.protocol.t808.coder.decode.body.DeDeviceGeAck;
import com.zw.protocol.t808.coder.decode.body.DeNobodyMsg;

import io.netty.buffer.ByteBuf;

public class AsoDecoder extends AbstractAsoMsgDecoder {

    public AsoDecoder(DeviceManager deviceManager){
        super(deviceManager);
    }

    @Override
    protected AbstractDeCodeBody getBodyById(int msgId, ByteBuf in, int bodySize) {
        // Unrecognised IDs get DeNobodyMsg rather than null, so the caller's discardBuf and
        // getBody calls have an object in every case.
        AbstractDeCodeBody body = null;
        switch (msgId){
            case 1:
                body = new DeDeviceGeAck(in);
                break;
            case 512:
                // The second argument is the reader index where the body ends, for example
                // readerIndex 13 plus bodySize 28 gives 41.
                body = new DeAsoGpsInfo(in,in.readerIndex()+bodySize);
                break;
            case 2304:
                body = new DeAsoPenetrateUp(in);
                break;
            default:
                body = new DeNobodyMsg();
                break;
        }
        return body;
    }
}
