/*
 * Encodes a SendAlarmInfo as a two-byte type code, flag and level bytes, the time, a
 * length-prefixed tooltip and ten zero bytes.
 */
package com.zw.protocol.t808.coder.encode.body.version19.beijing;

import com.zw.common.domain.t808.body.version19.beijing.SendAlarmInfo;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 主动提交报警信息
 */
public class EnSendAlarmInfo extends T808EnCodeBody {
    private final SendAlarmInfo info;
    public EnSendAlarmInfo(SendAlarmInfo info) {
        this.info = info;
    }

    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        body.writeShort(info.getTypeCode());
        body.writeByte(info.getFlag());
        body.writeByte(info.getLevel());
        // stringToBcd is called without a length argument here, so the width of this field follows
        // from the time string and that overload.
        body.writeBytes(CoderUtil.stringToBcd(info.getTime()));
        byte[] tooltip =CoderUtil.GBKStringToBytes(info.getTooltip());
        // The prefix is one byte, so the tooltip must encode to at most 255 bytes.
        body.writeByte(tooltip.length);
        body.writeBytes(tooltip);
        body.writeBytes(new byte[10]);
        return body;
    }
}
