/*
 * Decodes an alarm file upload notice into an AlarmFileUpload: a 20-byte ASCII device id, 10
 * skipped bytes, a 7-byte BCD attachment id, then channel, type, data length, packet count and 10
 * more skipped bytes.
 */
package com.zw.protocol.t808.coder.decode.body.version19.beijing;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version19.beijing.AlarmFileUpload;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;

import io.netty.buffer.ByteBuf;

public class DeAlarmFileUpload extends AbstractDeCodeBody {

    private final AlarmFileUpload upload = new AlarmFileUpload();

    public DeAlarmFileUpload(ByteBuf byteBuf) {
        upload.setDeviceId(CoderUtil.getASCIIString(byteBuf, 20));
        // These 10 bytes sit between the device id and the attachment id and are dropped without
        // being stored.
        byteBuf.skipBytes(10);
        upload.setAttachId(CoderUtil.getBcdString(byteBuf, 7));
        upload.setChannel(CoderUtil.getByte(byteBuf));
        upload.setType(CoderUtil.getByte(byteBuf));
        // getInt returns an object, so intValue unwraps it for the int setters.
        upload.setDataLen(CoderUtil.getInt(byteBuf).intValue());
        upload.setPackCount(CoderUtil.getInt(byteBuf).intValue());
        byteBuf.skipBytes(10);
    }

    @Override
    public T808MsgBody getBody() {
        return upload;
    }
}
