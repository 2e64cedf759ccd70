/*
 * Copies the report interval and report count from a DeFixedScheduled body and encodes them as the
 * two-byte body of command 0x7B, interval first.
 */
package com.zw.protocol.bsj.coder.encoder;

import com.zw.common.domain.bsj.BsjMessage;
import com.zw.protocol.bsj.coder.decoder.DeFixedScheduled;
import com.zw.protocol.util.EnCodeMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EnFixedScheduled extends EnCodeMsg {

    /**
     * 间隔时间
     */
    private Integer interval;
    /**
     * 上报次数
     */
    private Integer count;

    public EnFixedScheduled(BsjMessage msg) {
        super(msg);
        //编码内容
        DeFixedScheduled dfs = (DeFixedScheduled) msg.getMsgBody();
        this.interval = dfs.getInterval();
        this.count = dfs.getCount();
    }

    @Override
    public byte[] toBody() {
        ByteBuf buf = Unpooled.buffer();

        // Each value becomes one byte and only its low 8 bits survive, so an interval of 300 goes
        // out as 44; a null field fails on unboxing.
        buf.writeByte(this.interval);
        buf.writeByte(this.count);

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
