/*
 * Builds the file upload control body: the message serial number as two big-endian bytes, followed
 * by one control byte.
 */
package com.zw.protocol.t808.coder.encode.body.video;

import com.zw.common.domain.t808.video.FileUploadControl;
import com.zw.protocol.t808.coder.encode.T808EnCodeBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 文件上传控制
 */
public class EnFileUploadControl extends T808EnCodeBody {

    private FileUploadControl control;

    public EnFileUploadControl(FileUploadControl control) {
        this.control = control;
    }

    @Override
    public ByteBuf getBuf() {
        ByteBuf body = Unpooled.buffer();
        // writeShort keeps the low sixteen bits, so serial 258 is written as 01 02.
        body.writeShort(control.getMsgSn());
        body.writeByte(control.getControl());
        return body;
    }
}
