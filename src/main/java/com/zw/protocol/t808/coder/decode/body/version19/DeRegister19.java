/*
 * Decodes a terminal registration body into a Register: province and city IDs, three fixed-width
 * ASCII fields, the plate color, then a plate number that fills the rest of the body. Every string
 * is trimmed.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Register;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 终端注册
 */
public class DeRegister19 extends AbstractDeCodeBody {

    private Register register = new Register();

    public DeRegister19(ByteBuf byteBuf,int bodyLen){
        register.setProvinceId(CoderUtil.getShort(byteBuf));
        register.setCityId(CoderUtil.getShort(byteBuf));
        register.setVenderName(CoderUtil.getASCIIString(byteBuf, 11).trim());
        register.setDeviceType(CoderUtil.getASCIIString(byteBuf, 30).trim());
        register.setDeviceImei(CoderUtil.getASCIIString(byteBuf, 30).trim());
        register.setPlateColor(CoderUtil.getByte(byteBuf));
        // The 76 subtracted is the total size of the fields read before the plate, so a bodyLen of
        // 84 leaves 8 bytes of GBK plate text.
        register.setPlateLicense(CoderUtil.getGBKString(byteBuf, bodyLen-76).trim());
    }

    @Override
    public T808MsgBody getBody() {
        return register;
    }
}
