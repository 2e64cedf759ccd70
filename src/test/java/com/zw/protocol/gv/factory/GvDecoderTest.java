/*
 * Feeds one ASCII report of the unknown type GTXYZ to a GvDecoder on an EmbeddedChannel. It then
 * checks that nothing reaches the end of the pipeline and that the channel is still active.
 */
package com.zw.protocol.gv.factory;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * 未知报文类型记录日志后丢弃, 会话保持
 */
class GvDecoderTest {

    @Test
    void unknownReportTypeIsSkippedAndSessionStaysOpen() {
        EmbeddedChannel channel = new EmbeddedChannel(new GvDecoder(null));
        channel.writeInbound(Unpooled.copiedBuffer("+RESP:GTXYZ,060100,135790246811220,GV300,1,2,3",
                StandardCharsets.US_ASCII));
        assertNull(channel.readInbound());
        assertTrue(channel.isActive());
    }
}
