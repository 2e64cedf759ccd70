/*
 * Decodes a vehicle control reply: a short reply serial, then a position report decoded from the
 * rest of the same buffer.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808GpsInfo;
import com.zw.common.domain.t808.body.VehicleControlAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

//车辆控制应答
public class DeVehicleControlAck extends AbstractDeCodeBody {
    private VehicleControlAck ack = new VehicleControlAck();

    public DeVehicleControlAck(ByteBuf body, int length, JttProtocolTypeEnum deviceSendorType) {
        this.ack.setMsgSNAck(CoderUtil.getShort(body));
        // length - 2 subtracts the serial just read; no raw byte copy is passed here, unlike
        // DeMultimediaSearchAck, which hands DeT808GpsInfo its own copied array.
        this.ack.setGpsInfo((T808GpsInfo) new DeT808GpsInfo(body, length - 2, deviceSendorType, null).getBody());
    }

    @Override
    public T808MsgBody getBody() {
        return this.ack;
    }
}
