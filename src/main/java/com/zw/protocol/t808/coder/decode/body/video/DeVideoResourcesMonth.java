/*
 * Decodes the reply to a month resource query into one VideoResoucesMonthData: the answered serial
 * number read as a short, then the month data read as a single int and stored without further
 * interpretation.
 */
package com.zw.protocol.t808.coder.decode.body.video;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.video.VideoResoucesMonthData;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * @description: 查询月份资源数据应答
 */
public class DeVideoResourcesMonth extends AbstractDeCodeBody {
    
    VideoResoucesMonthData videoResoucesMonthData = null;

    public DeVideoResourcesMonth(ByteBuf in) {
        videoResoucesMonthData = new VideoResoucesMonthData();
        videoResoucesMonthData.setMsgSNAck(CoderUtil.getShort(in));
        videoResoucesMonthData.setMonthData(CoderUtil.getInt(in));
    }
    
    @Override
    public T808MsgBody getBody() {
        return videoResoucesMonthData;
    }
}
