/*
 * Decodes a login packet: the device number comes from 8 BCD bytes with surrounding whitespace
 * trimmed. Then, only when at least 6 bytes remain, a 2-byte identification code and a 2-byte time
 * zone follow.
 */
package com.zw.protocol.kks.coder.decode;

import com.zw.common.domain.kks.KksLogin;
import com.zw.common.utils.AbstractDeCoder;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 解码 登录包
 */
public class DeLogin extends AbstractDeCoder {
    public KksLogin decode(ByteBuf in){
        KksLogin login = new KksLogin();
        login.setDeviceNumber(CoderUtil.getBcdString(in, 8).trim());
        // Shorter packets leave identification and time zone unset; the 6-byte threshold covers
        // the two shorts plus bytes after them that are not read.
        if (in.readableBytes() >= 6) {
            login.setIdentification(CoderUtil.getShort(in));
            login.setTimeZone(CoderUtil.getShort(in));
        }
        return login;
    }
}
