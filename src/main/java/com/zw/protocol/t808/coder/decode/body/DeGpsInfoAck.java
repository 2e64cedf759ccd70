/*
 * Decodes a reply body: a 2-byte value stored as MsgSNAck, followed by a location block that
 * DeT808GpsInfo parses from the same buffer, continuing where this read stopped.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.GpsInfoAck;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

public class DeGpsInfoAck extends AbstractDeCodeBody {

    private GpsInfoAck gpsInfoAck = new GpsInfoAck();

    public DeGpsInfoAck(ByteBuf in, int bodySize, JttProtocolTypeEnum protocolTypeEnum) {

        gpsInfoAck.setMsgSNAck(CoderUtil.getShort(in));
        // The GPS decoder gets bodySize minus the 2 bytes already read, and null as its last
        // argument, whereas DeMultimediaData passes the raw location bytes there.
        gpsInfoAck.setGpsInfo((T808GpsInfo) new DeT808GpsInfo(in, bodySize -2 , protocolTypeEnum, null).getBody());
    }

    @Override
    public T808MsgBody getBody() {
        return gpsInfoAck;
    }

}
