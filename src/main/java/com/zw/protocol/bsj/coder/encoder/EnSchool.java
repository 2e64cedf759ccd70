package com.zw.protocol.bsj.coder.encoder;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.protocol.util.EnCodeMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.time.LocalDateTime;

/**
 * @desc: 0xD7 校时应答, 消息体为当前时间 yyMMddHHmmss (BCD码)
 */
public class EnSchool extends EnCodeMsg {

    public EnSchool(BsjMessage msg) {
        super(msg);
    }

    @Override
    public byte[] toBody() {
        ByteBuf buf = Unpooled.buffer();

        LocalDateTime now = LocalDateTime.now();
        buf.writeByte(toBcd(now.getYear() % 100));
        buf.writeByte(toBcd(now.getMonthValue()));
        buf.writeByte(toBcd(now.getDayOfMonth()));
        buf.writeByte(toBcd(now.getHour()));
        buf.writeByte(toBcd(now.getMinute()));
        buf.writeByte(toBcd(now.getSecond()));

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private static int toBcd(int value) {
        return ((value / 10) << 4) | (value % 10);
    }
}
