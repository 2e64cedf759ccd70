/*
 * Base class for decoders of the non-808 protocols. The default decode throws
 * UnsupportedOperationException, so any subclass that is actually called must override it. The
 * protected helpers advance the buffer's reader index as they read, so subclasses must call them
 * in the field order of the message.
 */
package com.zw.common.utils;

import io.netty.buffer.ByteBuf;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * 非 808 协议(康凯斯、博实结、天禾)解码器基类：公共字段读取
 */
public abstract class AbstractDeCoder {

    private static final DateTimeFormatter BCD_FORMAT = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    /**
     * 解码消息体，由子类覆盖
     *
     * @param in 消息体
     * @return 解码结果
     */
    public Object decode(ByteBuf in) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + "未实现解码");
    }

    /**
     * 读取 6 字节日期时间(年、月、日、时、分、秒各 1 字节)，返回 yyMMddHHmmss
     *
     * @param in        数据
     * @param agreement 设备版本：1 为带时区的设备，上报 UTC 时间，转为北京时间；其它为本地时间
     */
    protected String getTime(ByteBuf in, int agreement) {
        int year = in.readUnsignedByte();
        int month = in.readUnsignedByte();
        int day = in.readUnsignedByte();
        int hour = in.readUnsignedByte();
        int minute = in.readUnsignedByte();
        int second = in.readUnsignedByte();
        // Each byte is the plain numeric value, not BCD. For example, bytes 0x18 0x0C 0x1F 0x10
        // 0x00 0x00 become "241231160000".
        String time = String.format("%02d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
        if (agreement != 1) {
            return time;
        }
        try {
            // The year is taken as 2000 plus the byte. With agreement 1, the example above becomes
            // "250101000000", eight hours later and into the next day.
            LocalDateTime utc = LocalDateTime.of(2000 + year, month, day, hour, minute, second);
            return utc.atOffset(ZoneOffset.UTC).withOffsetSameInstant(ZoneOffset.ofHours(8))
                    .toLocalDateTime().format(BCD_FORMAT);
        } catch (Exception e) {
            // An impossible date such as month 13 makes LocalDateTime.of throw. The unshifted
            // string is then returned.
            return time;
        }
    }

    /**
     * 读取 GPS 信息长度及卫星数字节，返回卫星数(低 4 位)
     */
    protected Integer getSatelliteNumber(ByteBuf in) {
        // Only the low nibble is kept. For example, 0xC9 gives 9 satellites.
        return in.readUnsignedByte() & 0x0f;
    }
}
