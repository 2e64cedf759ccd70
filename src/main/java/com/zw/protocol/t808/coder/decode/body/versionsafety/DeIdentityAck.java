/*
 * Decodes the reply to a face-recognition command from a ByteBuf into one IdentityAck, which the
 * constructor fills completely and getBody then returns. After the shared answered serial number
 * and result byte, the layout depends on the protocol type. HU_NAN_2013 reads count and index as
 * shorts and appends a trailing type byte. Every other type reads count and index as single bytes
 * and has no type field.
 */
package com.zw.protocol.t808.coder.decode.body.versionsafety;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.vesionsafety.IdentityAck;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.common.utils.JttProtocolTypeEnum;

import io.netty.buffer.ByteBuf;

/**
 * @description:版本安全--人脸识别指令应答
 */
public class DeIdentityAck extends AbstractDeCodeBody {

    private IdentityAck identityAck = new IdentityAck();

    /**
     * 从当前读指针处开始解析消息体，湖南2013协议的总数、序号为WORD并多出类型字段
     */
    public DeIdentityAck(ByteBuf in, JttProtocolTypeEnum protocolTypeEnum) {
        identityAck.setMsgSnAck(CoderUtil.getShort(in));
        identityAck.setResult(CoderUtil.getByte(in));
        // In both layouts the face ID is length-prefixed: a byte count is read first, then that
        // many bytes are decoded as GBK.
        int faceIdLen = 0;
        switch (protocolTypeEnum) {
            case HU_NAN_2013:
                identityAck.setCount(CoderUtil.getShort(in));
                identityAck.setIndex(CoderUtil.getShort(in));
                faceIdLen = CoderUtil.getByte(in);
                identityAck.setFaceId(CoderUtil.getGBKString(in, faceIdLen));
                identityAck.setType(CoderUtil.getByte(in));
                break;
            default:
                identityAck.setCount(CoderUtil.getByte(in));
                identityAck.setIndex(CoderUtil.getByte(in));
                faceIdLen = CoderUtil.getByte(in);
                identityAck.setFaceId(CoderUtil.getGBKString(in, faceIdLen));
                break;
        }
    }


    @Override
    public T808MsgBody getBody() {
        return identityAck;
    }
}
