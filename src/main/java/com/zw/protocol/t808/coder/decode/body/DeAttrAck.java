/*
 * Decodes the terminal-attribute query reply into an AttrAck, reading each field in wire order
 * inside the constructor; getBody hands back the filled object.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.AttrAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 查询终端属性应答
 */
public class DeAttrAck extends AbstractDeCodeBody {

    private final AttrAck ack = new AttrAck();

    public DeAttrAck(ByteBuf in) {
        ack.setDeviceType(CoderUtil.getShort(in));
        // Manufacturer ID, model and device number are fixed-width ASCII fields of 5, 20 and 7
        // bytes, so these widths must match the body layout.
        ack.setManufacturerId(CoderUtil.getASCIIString(in, 5));
        ack.setDeviceModule(CoderUtil.getASCIIString(in, 20));
        ack.setDeviceNumber(CoderUtil.getASCIIString(in, 7));
        ack.setICCID(CoderUtil.getTrimmedBcdString(in,10));
        // Both version strings are length-prefixed: the value from getByte gives the count of GBK
        // bytes that follow, e.g. 4 means four bytes.
        int deviceHardwareVersionsLen = CoderUtil.getByte(in);
        ack.setDeviceHardwareVersions(CoderUtil.getGBKString(in,deviceHardwareVersionsLen));
        int deviceFirmwareVersionsLen = CoderUtil.getByte(in);
        ack.setDeviceFirmwareVersions(CoderUtil.getGBKString(in,deviceFirmwareVersionsLen));
        ack.setGNSSModuleParam(CoderUtil.getByte(in));
        ack.setCommunicationModuleParam(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }
}
