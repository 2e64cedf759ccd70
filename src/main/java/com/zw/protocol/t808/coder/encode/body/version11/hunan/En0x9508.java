/*
 * Encodes a by-month video resource query into a Netty buffer. It writes four one-byte fields
 * (resource type, stream type, storage type and search type), followed by the start and end months
 * as BCD.
 */
package com.zw.protocol.t808.coder.encode.body.version11.hunan;

import com.zw.common.domain.t808.video.VideoResourcesMonth;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * @Description 查询资源按月下行指令编码
 */
public class En0x9508 extends T808EnCodeBody {
    private VideoResourcesMonth videoResourcesMonth;

    public En0x9508(VideoResourcesMonth videoResourcesMonth) {
        this.videoResourcesMonth = videoResourcesMonth;
    }

    @Override
    public ByteBuf getBuf() {
        // The 6 is only the initial capacity. In packed BCD a four-digit YYmm date takes 2 bytes,
        // so with two dates the body is 8 bytes and the buffer grows to hold it.
        ByteBuf body = Unpooled.buffer(6);
        //音视频资源类型
        body.writeByte(videoResourcesMonth.getType());
        //码流类型
        body.writeByte(videoResourcesMonth.getStreamType());
        //存储器类型
        body.writeByte(videoResourcesMonth.getStorageType());
        //报警类型
        body.writeByte(videoResourcesMonth.getSearchType());
        //开始日期YYmm
        body.writeBytes(CoderUtil.stringToBcd(videoResourcesMonth.getStartDate()));
        //结束日期YYmm
        body.writeBytes(CoderUtil.stringToBcd(videoResourcesMonth.getEndDate()));
        return body;
    }
}
