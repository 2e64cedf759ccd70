/*
 * Builds a multimedia search body from the MultimediaSearch given to the constructor. It writes
 * the type, channel and event code as one byte each, then the start and end times after
 * CoderUtil.stringToBcd.
 */
package com.zw.protocol.t808.coder.encode.body;

import com.zw.common.domain.t808.body.MultimediaSearch;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 多媒体数据检索
 **/
public class EnMultimediaSearch extends T808EnCodeBody {
    private MultimediaSearch search;

    public EnMultimediaSearch(MultimediaSearch search){
        this.search = search;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        body.writeByte(search.getType());//多媒体类型

        body.writeByte(search.getWayID());//通道ID

        body.writeByte(search.getEventCode());//事件编码

        body.writeBytes(CoderUtil.stringToBcd(search.getStartTime()));//起始时间

        body.writeBytes(CoderUtil.stringToBcd(search.getEndTime()));//结束时间
        return body;
    }
}
