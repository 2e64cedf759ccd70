package com.zw.common.protocol.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zw.common.domain.message.Message;
import com.zw.common.domain.message.MsgDesc;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import org.junit.jupiter.api.Test;

/**
 * Web 端帧：4字节长度 + Message JSON，与 WebServerStart 的管道一致
 */
class WebCodecTest {

    @Test
    void messageRoundTripThroughWebPipeline() {
        EmbeddedChannel ch = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                new WebDecoder(Integer.MAX_VALUE), new WebEncoder());
        MsgDesc desc = new MsgDesc();
        desc.setMsgID(0x0200);
        desc.setMonitorId("vehicle-0001");
        Message message = new Message();
        message.setDesc(desc);
        message.setData("京A12345");
        assertEquals(true, ch.writeOutbound(message));
        ByteBuf frame = ch.readOutbound();
        assertEquals(frame.readableBytes() - 4, frame.getInt(0));
        // 分两次到达的帧合并后解码
        ch.writeInbound(frame.readRetainedSlice(3));
        ch.writeInbound(frame);
        Message decoded = ch.readInbound();
        assertEquals(0x0200, decoded.getDesc().getMsgID());
        assertEquals("vehicle-0001", decoded.getDesc().getMonitorId());
        assertEquals("京A12345", decoded.getData());
    }
}
