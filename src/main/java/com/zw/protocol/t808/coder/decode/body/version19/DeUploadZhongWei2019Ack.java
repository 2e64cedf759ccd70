/*
 * Decodes an upstream pass-through acknowledgement body into an UploadAck. The constructor reads
 * three single bytes, and getBody returns the filled object.
 */
package com.zw.protocol.t808.coder.decode.body.version19;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.UploadAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 数据上行透传应答
 */
public class DeUploadZhongWei2019Ack extends AbstractDeCodeBody {

    private UploadAck ack = new UploadAck();

    /**
     * The three reads are sequential, so their order must match the field order in the body.
     */
    public DeUploadZhongWei2019Ack(ByteBuf byteBuf) {

        ack.setControlType(CoderUtil.getByte(byteBuf));// 控制类型
        ack.setUploadType(CoderUtil.getByte(byteBuf));// 上传类型
        ack.setResult(CoderUtil.getByte(byteBuf));// 请求应答状态
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }

}
