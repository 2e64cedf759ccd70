/*
 * Picks the DeGps parser for a body by message ID: 0x80, 0x81, 0x85 and 0xD6 use decode, 0x8E uses
 * decode8Encoder, and any other ID yields null.
 */
package com.zw.protocol.bsj.coder.factory;

import com.zw.protocol.bsj.coder.decoder.DeGps;

import io.netty.buffer.ByteBuf;

/**
 * @desc: 博实结信息处理
 */
public class BsjMsgDecoder {

    public Object decode(ByteBuf buffer, Integer msgId) throws Exception {
        Object target = null;
        switch (msgId) {
            case 0x80://心跳
            case 0x81:
            case 0x85://定位数据上行
            case 0xD6://校时
                target = new DeGps().decode(buffer);
                break;
            case 0x8E://定位数据上行
                target = new DeGps().decode8Encoder(buffer);
                break;

        }
        return target;
    }

}
