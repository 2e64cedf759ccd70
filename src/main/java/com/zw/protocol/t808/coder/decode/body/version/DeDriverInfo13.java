/*
 * Decodes a driver identity report body from the buffer inside the constructor, and getBody
 * returns the filled T808DriverInfo. It reads a status byte and a 6-byte BCD time. Only when
 * status is 1 does it read an IC result byte, and only when that result is 0 does it read the
 * name, a 20-byte certification ID, the CA name and a 4-byte BCD expiry date.
 */
package com.zw.protocol.t808.coder.decode.body.version;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808DriverInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeDriverInfo13 extends AbstractDeCodeBody {

    private T808DriverInfo driverInfo = new T808DriverInfo();

    @Override
    public T808MsgBody getBody() {
        return driverInfo;
    }

    public DeDriverInfo13(ByteBuf byteBuf) {
        super();
        driverInfo.setStatus(CoderUtil.getByte(byteBuf));
        driverInfo.setTime(CoderUtil.getBCDDate(byteBuf, 6));
        // The IC result is preset to 0 because it is read only when status is 1, so any other
        // status also leaves it at 0.
        driverInfo.setICResult(0);
        if (driverInfo.getStatus() == 1) {
            driverInfo.setICResult(CoderUtil.getByte(byteBuf));

            if (driverInfo.getICResult() == 0) {
                // Each length byte says how many GBK bytes the next string takes. A value of 5,
                // for example, reads a 5-byte name.
                driverInfo.setDriverNameLen(CoderUtil.getByte(byteBuf));
                driverInfo.setDriverName(CoderUtil.getGBKString(byteBuf, driverInfo.getDriverNameLen()));
                driverInfo.setCertificationID(CoderUtil.getGBKString(byteBuf, 20));
                driverInfo.setCANameLen(CoderUtil.getByte(byteBuf));
                driverInfo.setCAName(CoderUtil.getGBKString(byteBuf, driverInfo.getCANameLen()));
                driverInfo.setExpiryDate(CoderUtil.getBCDDate(byteBuf, 4));
            }
        }
    }
}
