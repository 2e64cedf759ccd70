/*
 * Decodes an upgrade progress report into an UploadAck, reusing the upload acknowledgement type.
 * The body is a short serial number followed by upgrade type, status, progress and result code,
 * one byte each.
 */
package com.zw.protocol.t808.coder.decode.body.version19.guangzhou;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.UploadAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

/**
 * 升级进度上报
 */
public class DeUpgradeProgress extends AbstractDeCodeBody {

    private UploadAck ack = new UploadAck();

    public DeUpgradeProgress(ByteBuf byteBuf) {

        ack.setMsgSnAck(CoderUtil.getShort(byteBuf));// 流水号
        // The upgrade type is stored in the uploadType field of the shared type.
        ack.setUploadType(CoderUtil.getByte(byteBuf));// 升级类型
        ack.setStatus(CoderUtil.getByte(byteBuf));// 升级状态
        ack.setProgress(CoderUtil.getByte(byteBuf));// 升级进度
        ack.setErrorCode(CoderUtil.getByte(byteBuf));// 升级结果
    }

    @Override
    public T808MsgBody getBody() {
        return ack;
    }

}
