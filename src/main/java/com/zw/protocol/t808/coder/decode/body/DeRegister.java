/*
 * Decodes a terminal registration body into a Register, reading fields in wire order and trimming
 * padding from each string. The total body length picks an 8-byte or a 20-byte device type field.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.Register;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

//注册
public class DeRegister extends AbstractDeCodeBody {
    private Register register = new Register();

    /**
     * 终端注册信息
     * 
     * @param body 消息体
     * @param length 消息体长度
     */
    public DeRegister(ByteBuf body, int length) {
        this.register.setProvinceId(CoderUtil.getShort(body));
        this.register.setCityId(CoderUtil.getShort(body));
        this.register.setVenderName(CoderUtil.getASCIIString(body, 5).trim());


        // 长度不小于37时设备型号20字节
        if (length < 37) {
            this.register.setDeviceType(CoderUtil.getASCIIString(body, 8).trim());
        } else {
            this.register.setDeviceType(CoderUtil.getASCIIString(body, 20).trim());
        }
        this.register.setDeviceImei(CoderUtil.getASCIIString(body, 7).trim());

        this.register.setPlateColor(CoderUtil.getByte(body));
        if (length < 37) {
            this.register.setPlateLicense(CoderUtil.getGBKString(body, length - 25).trim());
        } else {
            // 设备型号20字节
            this.register.setPlateLicense(CoderUtil.getGBKString(body, length - 37).trim());
        }
    }

    @Override
    public T808MsgBody getBody() {
        return this.register;
    }
}
