/*
 * Decodes a driver identity body into one T808DriverInfo in this order: name length, name, a
 * 20-byte certificate ID, issuing-authority name length, authority name, then a 4-byte BCD expiry
 * date.
 */
package com.zw.protocol.t808.coder.decode.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.T808DriverInfo;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 驾驶员信息 11版本
 */
public class DeDriverInfo11 extends AbstractDeCodeBody {
    private T808DriverInfo driverInfo = new T808DriverInfo();

    public DeDriverInfo11(ByteBuf byteBuf) {
        // The length read here sizes the name read on the next line, so these two calls must stay
        // in this order.
        driverInfo.setDriverNameLen(CoderUtil.getByte(byteBuf));
        driverInfo.setDriverName(CoderUtil.getGBKString(byteBuf, driverInfo.getDriverNameLen()));
        driverInfo.setCertificationID(CoderUtil.getGBKString(byteBuf, 20));
        driverInfo.setCANameLen(CoderUtil.getByte(byteBuf));
        driverInfo.setCAName(CoderUtil.getGBKString(byteBuf, driverInfo.getCANameLen()));
        driverInfo.setExpiryDate(CoderUtil.getBCDDate(byteBuf, 4));
    }

    @Override
    public T808MsgBody getBody() {
        return driverInfo;
    }
}
