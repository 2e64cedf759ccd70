/*
 * Reads an 8-byte multimedia event body: a 4-byte ID followed by four single bytes for type,
 * format code, event code and way ID, the same header order DeMultimediaData reads before its
 * location block.
 */
package com.zw.protocol.t808.coder.decode.body;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.MultimediaEvent;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeMultimediaEvent extends AbstractDeCodeBody {

    private MultimediaEvent event = new MultimediaEvent();

    public DeMultimediaEvent(ByteBuf in) {

        this.event.setID(CoderUtil.getInt(in));
        this.event.setType(CoderUtil.getByte(in));
        this.event.setFormatCode(CoderUtil.getByte(in));
        this.event.setEventCode(CoderUtil.getByte(in));
        this.event.setWayID(CoderUtil.getByte(in));
    }

    @Override
    public T808MsgBody getBody() {
        return this.event;
    }

}
