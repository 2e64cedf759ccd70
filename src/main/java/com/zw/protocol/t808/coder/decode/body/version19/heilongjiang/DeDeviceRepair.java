/*
 * Decodes a device repair report into a DeviceRepair: a vehicle status block, then a 6-byte BCD
 * time and one type byte.
 */
package com.zw.protocol.t808.coder.decode.body.version19.heilongjiang;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version19.heilongjiang.DeviceRepair;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDeviceRepair extends AbstractDeCodeBody {

    DeviceRepair repair = new DeviceRepair();

    public DeDeviceRepair(ByteBuf byteBuf) {
        // The status block is read first because it sits at the front of the body, and the time
        // follows it.
        repair.setVehicleStatus(DeDeviceVehicleStatus.getVehicleStatus(byteBuf));
        repair.setTime(CoderUtil.getBCDDate(byteBuf, 6));
        repair.setType(CoderUtil.getByte(byteBuf));
    }

    @Override
    public T808MsgBody getBody() {
        return repair;
    }
}
