/*
 * Decodes an uploaded driving-record body. A command word, data length and sub-length are read
 * first, then DeDriverRecord decodes the record that follows and its result is stored in the
 * returned upload object.
 */
package com.zw.protocol.t808.coder.decode.body.version11;

import com.zw.common.domain.t808.T808MsgBody;
import com.zw.common.domain.t808.body.version11.DriverRecordUpload11;
import com.zw.common.protocol.t808.decode.AbstractDeCodeBody;
import com.zw.common.utils.CoderUtil;
import com.zw.protocol.t808.coder.decode.body.DeDriverRecord;

import io.netty.buffer.ByteBuf;

public class DeDriverRecordUpload11 extends AbstractDeCodeBody {
    private DriverRecordUpload11 upload = new DriverRecordUpload11();

    public DeDriverRecordUpload11(ByteBuf byteBuf) {
        upload.setCw(CoderUtil.getByte(byteBuf));
        upload.setDataLen(CoderUtil.getShort(byteBuf));
        upload.setSubLen(CoderUtil.getShort(byteBuf));
        // DeDriverRecord continues from the buffer's current reader position, so the three header
        // reads above must come before it.
        upload.setDriverRecord(new DeDriverRecord(byteBuf).getRecord());
    }

    @Override
    public T808MsgBody getBody() {
        return upload;
    }

}
