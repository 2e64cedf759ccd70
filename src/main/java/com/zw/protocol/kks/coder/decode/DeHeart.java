/*
 * Decodes a heartbeat packet into a KksHeart by reading, in order, one byte each for device
 * status, voltage and signal, then a 2-byte language field.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.kks.KksHeart;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 解码 心跳包
 */
public class DeHeart extends AbstractDeCoder {
    public KksHeart decode(ByteBuf in){
        KksHeart heart = new KksHeart();
        heart.setDeviceStatus(CoderUtil.getByte(in));
        heart.setVoltage(CoderUtil.getByte(in));
        heart.setSignal(CoderUtil.getByte(in));
        heart.setLanguage(CoderUtil.getShort(in));
        return heart;
    }
}
