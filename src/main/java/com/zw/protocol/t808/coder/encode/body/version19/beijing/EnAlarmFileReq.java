/*
 * Builds the body of an alarm attachment upload request from the wrapped AlarmFileReq, writing
 * each field in a fixed order that the receiver reads back by position.
 */
package com.zw.protocol.t808.coder.encode.body.version19.beijing;

import com.zw.common.domain.t808.body.version19.beijing.AlarmFileReq;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 报警附件上传请求
 */
public class EnAlarmFileReq extends T808EnCodeBody {
    AlarmFileReq alarmFileReq;

    public EnAlarmFileReq(AlarmFileReq alarmFileReq) {
        this.alarmFileReq = alarmFileReq;
    }




    @Override
    public ByteBuf getBuf(){
        ByteBuf body = Unpooled.buffer();
        byte[] ipurl = CoderUtil.GBKStringToBytes(alarmFileReq.getServiceIp());
        // writeByte keeps only the low eight bits, so the address must encode to at most 255
        // bytes; a 12-byte address gives the prefix 0x0C.
        body.writeByte(ipurl.length);
        body.writeBytes(ipurl);
        body.writeShort(alarmFileReq.getTcpPort());
        body.writeShort(alarmFileReq.getUdpPort());
        byte[] token = CoderUtil.GBKStringToBytes(alarmFileReq.getToken());
        body.writeByte(token.length);
        body.writeBytes(token);
        // Ten zero-valued bytes sit between the token and the alarm id, which goes through
        // stringToBcd with length 7.
        body.writeBytes(new byte[10]);
        body.writeBytes(CoderUtil.stringToBcd(alarmFileReq.getAlarmSign().getAlarmId(),7));
        return body;
    }
}
